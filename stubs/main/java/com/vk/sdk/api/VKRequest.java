/* Stand-in for the VK Android SDK (VKRequest): only the members this project calls. */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKApiService;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONObject;

public class VKRequest {

    public enum HttpMethod { GET, POST }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }

    private final String method;
    private final VKParameters params;
    /** The model the answer is parsed into, or null. */
    VKUsersArray model;

    public VKRequest(String method, VKParameters params) {
        this(method, params, HttpMethod.GET);
    }

    /** The API stand-in answers GET and POST alike. */
    public VKRequest(String method, VKParameters params, HttpMethod httpMethod) {
        this.method = method;
        this.params = params;
    }

    /** The call is answered on the main looper, as the SDK delivers its answers. */
    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = VKApiService.call(method, params);
                if (json == null) {
                    return;
                }
                JSONObject error = json.optJSONObject("error");
                if (error != null) {
                    listener.onError(new VKError(error.optInt("error_code"), error.optString("error_msg")));
                    return;
                }
                VKResponse response = new VKResponse();
                response.json = json;
                response.parsedModel = model == null ? null : model.parse(json);
                listener.onComplete(response);
            }
        });
    }
}
