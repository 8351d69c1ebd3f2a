/* Stand-in for the Facebook Android SDK 3.x (Response): only the members this project calls. */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(final JSONObject json, FacebookRequestError error) {
        this.graphObject = json == null ? null : new GraphObject() {
            public JSONObject getInnerJSONObject() {
                return json;
            }
        };
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }
}
