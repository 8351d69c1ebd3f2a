/*
 * Tests Adman, the ad manager built on the shared AdmanAdapter. The tests cover loading from data
 * the game already fetched, excluding banners when starting, the pause, resume, stop and close
 * rules, data that has no banners, and opening a link on click. Each test checks the listener's
 * sequence of events and the requests the server received.
 */
package com.my.android.adman;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.my.android.adman.models.AdmanDB;
import com.my.android.adman.models.banners.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdmanTest extends AdTestBase {

    @Test
    public void libraryLoadsFromCacheStartsWithoutExcludedStopsAndDestroys() throws Exception {
        AdServer.start();
        AdServer.put(SLOT, games("g1", "g2"));
        Activity activity = launch().get();
        // Startup has loaded the slot's data into the shared adapter, so load below reports
        // synchronously with no second request.
        waitFor("StatisticsManager.enableMoreGames(true)");
        Adman adman = new Adman(activity);
        adman.init(new AdmanParams(SLOT));
        adman.setListener(listener);

        adman.load();
        assertEquals(Arrays.asList("load 2 [showcaseGames]"), events);
        assertEquals(1, count("/ad?"));

        Banner g1 = AdmanAdapter.getInstance().getShowcaseSection("showcaseGames").getBanner("g1");
        // g1 is excluded, so only g2 appears under the title.
        adman.start("showcaseGames", new Banner[]{g1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("More Games!", "Game g2", "About g2"),
                texts(dialog.getWindow().getDecorView()));

        // After destroy, start opens no dialog and reports no event.
        adman.destroy();
        assertTrue(adman.isDestroyed());
        adman.start("showcaseGames");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("load 2 [showcaseGames]"), events);
    }

    @Test
    public void startPauseResumeStopAndCloseRules() throws Exception {
        AdServer.start();
        Adman adman = new Adman(launch().get());
        adman.init(new AdmanParams(SLOT));
        adman.setListener(listener);
        // Before any load, start shows nothing and pause does nothing.
        adman.start("showcaseGames");
        adman.pause();
        assertEquals(null, ShadowDialog.getLatestDialog());

        adman.load(new AdmanDB(new JSONObject(games("g1", "g2")), 60000));
        adman.start("showcaseGames");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two pauses need only one resume to show the dialog again.
        adman.pause();
        adman.pause();
        assertFalse(dialog.isShowing());
        adman.resume();
        assertTrue(dialog.isShowing());
        // After stop, resume does not bring the dialog back; idle lets the dismissal run.
        adman.stop();
        adman.resume();
        idle();
        assertFalse(dialog.isShowing());

        adman.start("showcaseGames");
        // Closing the dialog reports complete; an unknown section and a start with every banner
        // excluded each report noAd.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        adman.start("other");
        adman.start("showcaseGames", new Banner[]{new Banner(new JSONObject("{'id':'g1'}")),
                new Banner(new JSONObject("{'id':'g2'}"))});
        assertEquals(Arrays.asList("load 2 [showcaseGames]", "complete", "noAd", "noAd"), events);

        // A section that no engine shows is no ad and leaves nothing started, so pausing and
        // stopping after it are no internal errors reported to the ad server.
        adman.load(new AdmanDB(new JSONObject(ads(section("showcaseGames", "showcaseGames", "g3"),
                section("fullscreen", "fullscreen", "f1"))), 60000));
        adman.start("fullscreen");
        adman.pause();
        adman.start("showcaseGames");
        waitFor("/stat/show/g3");
        assertEquals(0, count("/log"));
        // The first four events belong to the steps above.
        assertEquals(Arrays.asList("load 2 [showcaseGames]", "noAd"), events.subList(4, events.size()));
    }

    @Test
    public void loadedDataWithoutBannersIsNoAdAndClickOpensTheLink() throws Exception {
        AdServer.start();
        Adman adman = new Adman(launch().get());
        adman.init(new AdmanParams(SLOT));
        adman.setListener(listener);
        // Data with no sections, and a section with no banners, each report noAd instead of a
        // load.
        adman.load(new AdmanDB(new JSONObject(ads()), 60000));
        adman.load(new AdmanDB(new JSONObject(games()), 60000));

        adman.load(new AdmanDB(new JSONObject(games("g1")), 60000));
        adman.start("showcaseGames");
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(content, "Game g1").getParent()).performClick();
        waitFor("/stat/click/g1");
        assertEquals(Arrays.asList("noAd", "noAd", "load 1 [showcaseGames]",
                "click " + AdServer.url() + "/go/g1"), events);
    }
}
