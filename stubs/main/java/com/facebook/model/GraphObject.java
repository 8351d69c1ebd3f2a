/* Stand-in for the Facebook Android SDK 3.x (GraphObject): only the members this project calls. */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
