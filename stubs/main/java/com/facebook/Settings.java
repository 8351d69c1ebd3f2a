/* Stand-in for the Facebook Android SDK 3.x (Settings): only the members this project calls. */
package com.facebook;

import android.content.Context;

public class Settings {
    /** Publishes the app's install to the Graph stand-in. */
    public static void publishInstallAsync(Context context, String applicationId) {
        synchronized (GraphService.class) {
            GraphService.installs.add(applicationId);
        }
    }
}
