/* Stand-in for the VK Android SDK (VKAccessToken): only the members this project calls. */
package com.vk.sdk;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Holds a token and saves it to the default shared preferences as one query-style string, which
 * tokenFromSharedPreferences parses back, giving null when the key is absent.
 */
public class VKAccessToken {

    public String userId;
    final String accessToken;
    /** Seconds the token lives from its creation; 0 means it never expires. */
    final long expiresIn;
    final long created;

    VKAccessToken(String accessToken, String userId, long expiresIn, long created) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.expiresIn = expiresIn;
        this.created = created;
    }

    boolean isExpired() {
        return expiresIn > 0 && created + expiresIn * 1000 <= System.currentTimeMillis();
    }

    public void saveTokenToSharedPreferences(Context context, String tokenKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tokenKey,
                "access_token=" + accessToken + "&user_id=" + userId + "&expires_in=" + expiresIn
                + "&created=" + created).commit();
    }

    public static VKAccessToken tokenFromSharedPreferences(Context context, String tokenKey) {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(tokenKey, null);
        if (saved == null) {
            return null;
        }
        Uri fields = Uri.parse("vk://token?" + saved);
        return new VKAccessToken(fields.getQueryParameter("access_token"),
                fields.getQueryParameter("user_id"),
                Long.parseLong(fields.getQueryParameter("expires_in")),
                Long.parseLong(fields.getQueryParameter("created")));
    }
}
