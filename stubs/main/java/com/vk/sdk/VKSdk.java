/* Stand-in for the VK Android SDK (VKSdk): only the members this project calls. */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class VKSdk {

    /** The request code of the authorization screen. */
    static final int REQUEST_CODE = 0xf228;

    static VKSdk instance;
    static VKSdkListener listener;
    static VKAccessToken token;
    static String appId;

    /**
     * A saved token that has expired goes to onTokenExpired and is not kept; a valid one is
     * accepted.
     */
    public static void initialize(VKSdkListener sdkListener, String apiId, VKAccessToken savedToken) {
        instance = new VKSdk();
        listener = sdkListener;
        appId = apiId;
        token = null;
        if (savedToken == null) {
            return;
        }
        if (savedToken.isExpired()) {
            listener.onTokenExpired(savedToken);
        } else {
            token = savedToken;
            listener.onAcceptUserToken(savedToken);
        }
    }

    public static VKSdk instance() {
        return instance;
    }

    public static VKAccessToken getAccessToken() {
        return token;
    }

    /**
     * Starts the authorization screen for a result from the activity VKUIHelper knows; its
     * answer comes back through VKUIHelper.onActivityResult.
     */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        Activity activity = VKUIHelper.activity;
        Intent intent = new Intent(activity, VKOpenAuthActivity.class)
                .putExtra("client_id", appId)
                .putExtra("scope", TextUtils.join(",", scope))
                .putExtra("revoke", revoke);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
