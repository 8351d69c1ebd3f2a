package com.my.android.adman.models.banners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad from the server's answer. Banners are equal when their ids are.
 */
public class Banner {

    private String id;
    private String title;
    private String description;
    private String trackingLink;
    private String finalLink;
    private String urlScheme;

    /**
     * Stat URLs by event type ("show", "click" or an app event name).
     */
    private JSONObject stats;

    public Banner(JSONObject json) throws JSONException {
        id = json.getString("id");
        title = json.optString("title");
        description = json.optString("description");
        trackingLink = json.optString("trackingLink", null);
        finalLink = json.optString("finalLink", null);
        urlScheme = json.optString("urlScheme", null);
        stats = json.optJSONObject("stats");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The link a click opens and the host is given: the url scheme, else the final link, else the
     * tracking link.
     */
    public String getClickLink() {
        if (urlScheme != null) {
            return urlScheme;
        }
        return finalLink != null ? finalLink : trackingLink;
    }

    public List<String> getStats(String type) {
        ArrayList<String> urls = new ArrayList<String>();
        JSONArray array = stats != null ? stats.optJSONArray(type) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Banner && id.equals(((Banner) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
