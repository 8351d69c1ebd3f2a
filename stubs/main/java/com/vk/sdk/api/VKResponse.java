/* Stand-in for the VK Android SDK (VKResponse): only the members this project calls. */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

    /** The answer as VK's API shapes it: {"response": ...}. */
    public JSONObject json;
    /** The answer parsed into the request's model, for requests that have one. */
    public Object parsedModel;
}
