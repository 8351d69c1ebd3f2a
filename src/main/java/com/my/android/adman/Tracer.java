/*
 * Logging helper with one fixed tag: debug output depends on the public static enabled flag, while
 * info output is always written.
 */
package com.my.android.adman;

import android.util.Log;

public class Tracer {

    private static final String TAG = "[adman]";

    public static boolean enabled;

    private Tracer() {
    }

    public static void d(String message) {
        if (enabled) {
            // A null message is logged as the text "null".
            Log.d(TAG, message == null ? "null" : message);
        }
    }

    public static void i(String message) {
        Log.i(TAG, message == null ? "null" : message);
    }
}
