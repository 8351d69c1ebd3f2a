/* Stand-in for Google Play services' Status: only the members this project calls. */
package com.google.android.gms.common.api;

/**
 * Outcome of a call; code 0 is success.
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
