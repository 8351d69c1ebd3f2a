/* Stand-in for the VK Android SDK (VKUIHelper): only the members this project calls. */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKUIHelper {

    /** The activity the SDK starts its screens from. */
    static Activity activity;

    public static void onResume(Activity resumed) {
        activity = resumed;
    }

    public static void onDestroy(Activity destroyed) {
        if (activity == destroyed) {
            activity = null;
        }
    }

    /**
     * The authorization screen's answer: a new token from its result, or a denial. Results of
     * other requests are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VKSdk.REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            VKSdk.token = new VKAccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("user_id"),
                    Long.parseLong(data.getStringExtra("expires_in")), System.currentTimeMillis());
            VKSdk.listener.onReceiveNewToken(VKSdk.token);
        } else {
            VKSdk.listener.onAccessDenied(new VKError(resultCode,
                    data == null ? "canceled" : data.getStringExtra("error")));
        }
    }
}
