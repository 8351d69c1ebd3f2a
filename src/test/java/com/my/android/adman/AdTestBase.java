/*
 * Provides shared helpers for the ad tests. The static builders turn banner ids into ad JSON whose
 * links all point at AdServer. The listener and subclass listeners append one line per callback to
 * events. waitFor polls events, the game's native calls, the server's requests and the log by
 * prefix, running the main looper between polls so that callbacks posted by background requests
 * can run.
 */
package com.my.android.adman;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.android.adman.models.banners.Banner;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import game.GameTest;
import game.NativeGame;

import static org.junit.Assert.assertTrue;

/**
 * Ad data for the stand-in server, an AdmanListener that records, and waiting for what the
 * background requests bring.
 */
public abstract class AdTestBase extends GameTest {

    /**
     * The slot of the app's settings asset.
     */
    static final int SLOT = 12345678;

    /**
     * Cleared by tests between phases, so later assertions see only new entries.
     */
    final List<String> events = new ArrayList<String>();

    /**
     * Each callback becomes one line; for example, onLoadComplete(2, ["showcaseGames"]) records
     * "load 2 [showcaseGames]".
     */
    final AdmanListener listener = new AdmanListener() {
        @Override
        public void onLoadComplete(int loadCount, String[] sections) {
            events.add("load " + loadCount + " " + Arrays.toString(sections));
        }

        @Override
        public void onLoadError() {
            events.add("loadError");
        }

        @Override
        public void onNoAd() {
            events.add("noAd");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public boolean onClick(Banner banner, String url) {
            events.add("click " + url);
            return false;
        }
    };

    static String section(String name, String type, String... ids) {
        // Only the first banner gets hasNotification true, because banners is still empty when it
        // is formatted: section("s", "t", "g1", "g2") flags g1 and not g2.
        String banners = "";
        for (String id : ids) {
            banners += (banners.isEmpty() ? "" : ",") + String.format("{'id':'%1$s','title':'Game %1$s',"
                    + "'description':'About %1$s','trackingLink':'%2$s/go/%1$s','hasNotification':%3$s,"
                    + "'stats':{'show':['%2$s/stat/show/%1$s'],'click':['%2$s/stat/click/%1$s'],"
                    + "'purchase':['%2$s/stat/purchase/%1$s']}}", id, AdServer.url(), banners.isEmpty());
        }
        // Quotes are single here and become double in ads, so names and texts must not contain an
        // apostrophe.
        return "{'name':'" + name + "','type':'" + type + "','banners':[" + banners + "]}";
    }

    static String ads(String... sections) {
        // With no sections this gives {"sections":[]}, data that loads with no banners.
        return ("{'sections':[" + TextUtils.join(",", sections) + "]}")
                .replace('\'', '"');
    }

    static String games(String... ids) {
        return ads(section("showcaseGames", "showcaseGames", ids));
    }

    /**
     * Waits for an entry starting with the text among the events, the game's calls, the server's
     * requests and the log.
     */
    void waitFor(String text) throws InterruptedException {
        // Up to 1500 rounds of 10 ms sleep, about 15 seconds plus the idle time, before the
        // assertion below fails.
        for (int i = 0; i < 1500 && !seen(text); i++) {
            idle();
            Thread.sleep(10);
        }
        // The text is the failure message, so a timeout names what never appeared.
        assertTrue(text, seen(text));
        // Runs tasks queued after the match, so callers see their effects at once.
        idle();
    }

    boolean seen(String text) {
        // Copies events, so the list the listener appends to is never changed here.
        List<String> all = new ArrayList<String>(events);
        all.addAll(NativeGame.calls());
        all.addAll(AdServer.received());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            all.add(item.tag + ": " + item.msg);
        }
        for (String entry : all) {
            if (entry.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    static int count(String prefix) {
        int count = 0;
        for (String request : AdServer.received()) {
            // Matches by prefix, so "/ad?slot=7" also counts requests for slot 70.
            count += request.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    /**
     * The texts shown under the view, in order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A TextView is taken as a leaf, including its subclasses; views that are neither kind add
        // nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly; returns
     * null if there is none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
