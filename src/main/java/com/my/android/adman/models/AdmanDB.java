/*
 * Parses the server answer into sections and answers lookups and stat events on them. Each section
 * is built by type: the fullscreen format gives a FullscreenSection, any type starting with the
 * showcase format gives a ShowcaseSection, and any other type gives a plain Section. The data
 * expires one cache period after parsing. Show, click and custom events collect the matching
 * banners' stat URLs, optionally tagged with a client id or event params, and pass them to Sender,
 * which requests each URL on its own thread.
 */
package com.my.android.adman.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.android.adman.AdFormat;
import com.my.android.adman.factories.RequestsFactory;
import com.my.android.adman.models.banners.Banner;
import com.my.android.adman.models.sections.FullscreenSection;
import com.my.android.adman.models.sections.Section;
import com.my.android.adman.models.sections.ShowcaseSection;
import com.my.android.adman.net.Sender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad data of the server's answer: {"sections": [{"name", "type", "banners": [...]}]}. The
 * handlers send the banners' stat URLs of their type through Sender.
 */
public class AdmanDB {

    private JSONObject rawData;
    private ArrayList<Section> sections = new ArrayList<Section>();
    private long expiresAt;

    public AdmanDB(JSONObject rawData, long cachePeriod) throws JSONException {
        this.rawData = rawData;
        // A missing "sections" array, or a section without name, type or banners, throws
        // JSONException out of the constructor, so no partial db is returned.
        JSONArray array = rawData.getJSONArray("sections");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            String type = json.getString("type");
            if (type.equals(AdFormat.FULLSCREEN)) {
                sections.add(new FullscreenSection(json));
            } else if (type.startsWith(AdFormat.SHOWCASE)) {
                sections.add(new ShowcaseSection(json));
            } else {
                sections.add(new Section(json));
            }
        }
        // Measured from parse time. A cache period of 60000 expires the data one minute after
        // parsing, and 0 makes it expired at once because the check uses >=.
        expiresAt = System.currentTimeMillis() + cachePeriod;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public Section getSection(String name) {
        for (Section section : sections) {
            // The first match wins when sections share a name; null is returned when none matches.
            if (section.getName().equals(name)) {
                return section;
            }
        }
        return null;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public void adShowsHandler(Banner banner, Context context) {
        sendStats(banner, "show", null, context);
    }

    public void adShowsHandler(String bannerId, String clientId, Context context) {
        sendStats(findBanner(bannerId), "show", clientId, context);
    }

    public void adShowsHandler(String[] bannerIds, String clientId, Context context) {
        // An id that matches no banner sends nothing, and the remaining ids are still sent.
        for (String bannerId : bannerIds) {
            adShowsHandler(bannerId, clientId, context);
        }
    }

    public void adClickHandler(Banner banner, Context context) {
        sendStats(banner, "click", null, context);
    }

    public void adClickHandler(String bannerId, String clientId, Context context) {
        sendStats(findBanner(bannerId), "click", clientId, context);
    }

    /**
     * Sends the stat URLs every banner has for the event, with the event's params.
     */
    public void eventHandler(String eventName, String[] eventParam, Context context) {
        ArrayList<String> urls = new ArrayList<String>();
        for (Section section : sections) {
            for (Banner banner : section.getBanners()) {
                for (String url : banner.getStats(eventName)) {
                    for (String param : eventParam) {
                        // Each event param is added as another "param" value. For example, params
                        // a and b turn "u" into "u?param=a&param=b".
                        url = RequestsFactory.addParam(url, "param", param);
                    }
                    urls.add(url);
                }
            }
        }
        // Every banner of every section contributes its URLs for the event, not only the banners
        // on screen.
        Sender.addStat(urls, context);
    }

    /**
     * Opens the banner's click link and counts the click.
     */
    public void handleClick(Banner banner, Context context) {
        // The new-task flag lets a non-activity context start the view. The activity starts before
        // the click is counted, so a start that throws leaves the click uncounted.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getClickLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        adClickHandler(banner, context);
    }

    private Banner findBanner(String bannerId) {
        for (Section section : sections) {
            // Sections are searched in order, and the first banner with the id is used.
            Banner banner = section.getBanner(bannerId);
            if (banner != null) {
                return banner;
            }
        }
        return null;
    }

    /**
     * An unknown banner (null) sends nothing.
     */
    private void sendStats(Banner banner, String type, String clientId, Context context) {
        if (banner != null) {
            List<String> urls = banner.getStats(type);
            if (clientId != null) {
                for (int i = 0; i < urls.size(); i++) {
                    // getStats builds a new list on each call, so tagging it here leaves the
                    // banner's stored stats unchanged.
                    urls.set(i, RequestsFactory.addParam(urls.get(i), "client_id", clientId));
                }
            }
            Sender.addStat(urls, context);
        }
    }
}
