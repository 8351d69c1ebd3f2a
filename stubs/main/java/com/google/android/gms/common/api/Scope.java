/* Stand-in for Google Play services' Scope: an OAuth scope asked by GoogleApiClient.Builder. */
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String uri) {
    }
}
