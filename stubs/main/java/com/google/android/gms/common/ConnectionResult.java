/* Stand-in for Google Play services' ConnectionResult: only the members this project calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Why a connection failed; its resolution is the sign-in screen.
 */
public class ConnectionResult {

    private final Intent resolution;

    public ConnectionResult(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
