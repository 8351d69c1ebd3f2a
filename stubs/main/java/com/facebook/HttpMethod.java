/* Stand-in for the Facebook Android SDK 3.x (HttpMethod): only the members this project calls. */
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
