/*
 * Stand-in for VK's API servers behind the VK Android SDK: an in-memory store (users with
 * photo_100, the friends who use the app, wall posts with their likes and reposts) that a test
 * fills and that the API methods this project calls read and change.
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VKApiService {

    /** A wall post: the users who liked it and who reposted it. */
    public static class Post {
        public final Set<Integer> likes = new HashSet<Integer>();
        public final Set<Integer> reposts = new HashSet<Integer>();
    }

    /** Seconds an issued token lives; 0 means it never expires. */
    public static long tokenLifetime;
    static Integer signingIn;
    private static String captchaImg;
    private static final Map<Integer, String> photos = new HashMap<Integer, String>();
    private static final Map<Integer, List<Integer>> appFriends = new HashMap<Integer, List<Integer>>();
    private static final Map<String, Post> posts = new HashMap<String, Post>();
    private static final Map<String, Integer> tokens = new HashMap<String, Integer>();

    public static void addUser(int id, String photo100) {
        photos.put(id, photo100);
    }

    public static void addAppFriends(int userId, Integer... friendIds) {
        appFriends.put(userId, Arrays.asList(friendIds));
    }

    public static Post addPost(int ownerId, int id) {
        Post post = new Post();
        posts.put(ownerId + "_" + id, post);
        return post;
    }

    /** The user who signs in on the authorization screen; with nobody, access is denied. */
    public static void signIn(int userId) {
        signingIn = userId;
    }

    /** The next authorized call is answered with a captcha request showing this image. */
    public static void requireCaptcha(String imageUrl) {
        captchaImg = imageUrl;
    }

    /** Clears the API data and the static state of VKSdk and VKUIHelper. */
    public static void reset() {
        VKSdk.instance = null;
        VKSdk.listener = null;
        VKSdk.token = null;
        VKSdk.appId = null;
        VKUIHelper.activity = null;
        tokenLifetime = 0;
        signingIn = null;
        captchaImg = null;
        photos.clear();
        appFriends.clear();
        posts.clear();
        tokens.clear();
    }

    static String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.put(token, signingIn);
        return token;
    }

    /**
     * Answers one call with the SDK's token, shaped as VK's API shapes it; null when the call
     * waits for a captcha, which goes to the SDK's listener.
     */
    public static JSONObject call(String method, Map<String, Object> params) {
        try {
            Integer user = VKSdk.token == null ? null : tokens.get(VKSdk.token.accessToken);
            if (user == null) {
                return error(5, "User authorization failed: invalid access_token");
            }
            if (captchaImg != null) {
                VKError captcha = new VKError(14, "Captcha needed");
                captcha.captchaImg = captchaImg;
                captchaImg = null;
                VKSdk.listener.onCaptchaError(captcha);
                return null;
            }
            Object response = answer(method,
                    params == null ? new HashMap<String, Object>() : params, user);
            if (response == null) {
                return error(100, "One of the parameters specified was missing or invalid");
            }
            return new JSONObject().put("response", response);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", message));
    }

    private static Object answer(String method, Map<String, Object> params, int user) throws JSONException {
        if (method.equals("friends.getAppUsers")) {
            List<Integer> friends = appFriends.get(user);
            return new JSONArray(friends == null ? new ArrayList<Integer>() : friends);
        }
        if (method.equals("users.get")) {
            JSONArray users = new JSONArray();
            boolean withPhoto = String.valueOf(params.get("fields")).contains("photo_100");
            Object ids = params.containsKey("user_ids") ? params.get("user_ids") : user;
            for (String id : String.valueOf(ids).split(",")) {
                int userId = Integer.parseInt(id.trim());
                if (photos.containsKey(userId)) {
                    JSONObject found = new JSONObject().put("id", userId);
                    users.put(withPhoto ? found.put("photo_100", photos.get(userId)) : found);
                }
            }
            return users;
        }
        if (method.equals("wall.getById")) {
            JSONArray found = new JSONArray();
            for (String key : String.valueOf(params.get("posts")).split(",")) {
                Post post = posts.get(key);
                if (post != null) {
                    String[] ids = key.split("_");
                    found.put(new JSONObject().put("owner_id", Integer.parseInt(ids[0]))
                            .put("id", Integer.parseInt(ids[1]))
                            .put("likes", new JSONObject().put("count", post.likes.size())
                                    .put("user_likes", post.likes.contains(user) ? 1 : 0))
                            .put("reposts", new JSONObject().put("count", post.reposts.size())
                                    .put("user_reposted", post.reposts.contains(user) ? 1 : 0)));
                }
            }
            return found;
        }
        Post post = posts.get(method.equals("wall.repost")
                ? String.valueOf(params.get("object")).replaceFirst("^wall", "")
                : params.get("owner_id") + "_" + params.get("item_id"));
        if (post == null) {
            return null;
        }
        if (method.equals("likes.add")) {
            post.likes.add(user);
            return new JSONObject().put("likes", post.likes.size());
        }
        if (method.equals("likes.isLiked")) {
            return new JSONObject().put("liked", post.likes.contains(user) ? 1 : 0)
                    .put("copied", post.reposts.contains(user) ? 1 : 0);
        }
        if (method.equals("wall.repost")) {
            post.reposts.add(user);
            return new JSONObject().put("success", 1).put("reposts_count", post.reposts.size())
                    .put("likes_count", post.likes.size());
        }
        return null;
    }
}
