/*
 * Tracks, by banner id, which banners of a showcase section carry a notification, starting from
 * each banner's "hasNotification" flag at parse time.
 */
package com.my.android.adman.models.sections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * A showcase section; its banners may carry a notification ("hasNotification") until clicked.
 */
public class ShowcaseSection extends Section {

    private HashSet<String> notifications = new HashSet<String>();

    public ShowcaseSection(JSONObject json) throws JSONException {
        super(json);
        JSONArray banners = json.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            if (banner.optBoolean("hasNotification")) {
                notifications.add(banner.getString("id"));
            }
        }
    }

    public boolean isHasNotification() {
        // True while at least one id is flagged.
        return !notifications.isEmpty();
    }

    /**
     * @return whether the banner's flag changed
     */
    public boolean setBannerHasNotification(String bannerId, boolean hasNotification) {
        // Returns the result of HashSet add or remove. Flagging an id that is already flagged, or
        // clearing one that is not, returns false. Ids are not checked against the banners.
        return hasNotification ? notifications.add(bannerId) : notifications.remove(bannerId);
    }
}
