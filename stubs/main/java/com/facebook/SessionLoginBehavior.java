/* Stand-in for the Facebook Android SDK 3.x (SessionLoginBehavior): only the members this project calls. */
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK,
    SUPPRESS_SSO
}
