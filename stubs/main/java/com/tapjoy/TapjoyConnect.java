/*
 * Stand-in for Tapjoy's SDK (an ad and offers service that is not here): only the members this
 * project calls. It keeps what it was told, for tests to read.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TapjoyConnect {

    private static TapjoyConnect instance;

    public final Context context;
    public final String appId;
    public final String secretKey;
    public final Hashtable flags;
    public String userId;
    public boolean paused;
    public final List<String> completedActions = new ArrayList<String>();

    private TapjoyConnect(Context context, String appId, String secretKey, Hashtable flags) {
        this.context = context;
        this.appId = appId;
        this.secretKey = secretKey;
        this.flags = flags;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable flags) {
        instance = new TapjoyConnect(context, appId, secretKey, flags);
    }

    /**
     * Null until requestTapjoyConnect has run.
     */
    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void appPause() {
        paused = true;
    }

    public void appResume() {
        paused = false;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public void actionComplete(String actionId) {
        completedActions.add(actionId);
    }

    public void showOffers() {
        Intent intent = new Intent(context, TJCOffersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void reset() {
        instance = null;
    }
}
