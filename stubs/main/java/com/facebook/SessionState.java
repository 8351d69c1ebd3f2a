/* Stand-in for the Facebook Android SDK 3.x (SessionState): only the members this project calls. */
package com.facebook;

public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
