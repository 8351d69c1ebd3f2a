/* Stand-in for the VK Android SDK (VKApi): only the members this project calls. */
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKUsersArray;

public class VKApi {

    public static VKApiWall wall() {
        return new VKApiWall();
    }

    public static VKApiUsers users() {
        return new VKApiUsers();
    }

    public static class VKApiWall {
        public VKRequest repost(VKParameters params) {
            return new VKRequest("wall.repost", params, VKRequest.HttpMethod.POST);
        }
    }

    public static class VKApiUsers {
        /** The response's parsedModel is a VKUsersArray. */
        public VKRequest get(VKParameters params) {
            VKRequest request = new VKRequest("users.get", params);
            request.model = new VKUsersArray();
            return request;
        }
    }
}
