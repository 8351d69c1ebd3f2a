/*
 * Collects the app's ids as named query params, kept in the order each key was first set.
 */
package com.my.android.adman.providers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own params, sent with the ad request.
 */
public class CustomParamsDataProvider {

    private LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

    public void setMrgsAppId(String mrgsAppId) {
        // Setting a key again replaces its value but keeps its position; a null value stays in the
        // map and is skipped when the URL is built.
        data.put("mrgs_app_id", mrgsAppId);
    }

    public void setMrgsId(String mrgsId) {
        data.put("mrgs_id", mrgsId);
    }

    public void setMrgsUserId(String mrgsUserId) {
        data.put("mrgs_user_id", mrgsUserId);
    }

    public Map<String, String> getData() {
        return data;
    }
}
