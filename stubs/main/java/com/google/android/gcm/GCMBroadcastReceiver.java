/* Stand-in for the GCM client library's broadcast receiver (GCMBroadcastReceiver): only what this project needs. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each GCM broadcast (a push or a registration answer) to the app's service that declares
 * its action in the manifest.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent handler = new Intent(intent.getAction()).setPackage(context.getPackageName());
        String service = context.getPackageManager().resolveService(handler, 0).serviceInfo.name;
        context.startService(new Intent(intent).setClassName(context, service));
    }
}
