/* Stand-in for the VK Android SDK (VKUsersArray): only the members this project calls. */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class VKUsersArray extends ArrayList<VKUser> {

    /** Reads the users of a users.get answer. */
    public VKUsersArray parse(JSONObject json) {
        JSONArray users = json.optJSONArray("response");
        for (int i = 0; i < users.length(); i++) {
            VKUser user = new VKUser();
            user.id = users.optJSONObject(i).optInt("id");
            user.photo_100 = users.optJSONObject(i).optString("photo_100");
            add(user);
        }
        return this;
    }
}
