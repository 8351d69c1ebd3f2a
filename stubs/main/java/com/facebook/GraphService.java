/* Stand-in for Facebook's Graph service (not part of the SDK): an in-memory store that a test or a
   try fills and that the SDK stand-in's requests, dialogs and loggers change and read. */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphService {
    /** The logged-in user's id. */
    public static String userId;
    /** The user's friends: id -> whether the friend uses the app. */
    public static final Map<String, Boolean> friends = new LinkedHashMap<String, Boolean>();
    /** Ids of the objects the user likes (a post "owner_object" is liked through its object id). */
    public static final Set<String> likes = new LinkedHashSet<String>();
    /** Urls the user shared as links. */
    public static final List<String> links = new ArrayList<String>();
    /** The parameters of each post to the user's feed. */
    public static final List<Bundle> feed = new ArrayList<Bundle>();
    /** The parameters of each Open Graph action, with "action" = "namespace:action". */
    public static final List<Bundle> actions = new ArrayList<Bundle>();
    /** App requests sent from the "apprequests" dialog: request id -> recipients. */
    public static final Map<String, List<String>> appRequests = new LinkedHashMap<String, List<String>>();
    /** App ids whose install was published. */
    public static final Set<String> installs = new LinkedHashSet<String>();
    /** Logged purchases as "amount currency", e.g. "4.99 USD". */
    public static final List<String> purchases = new ArrayList<String>();
    /** Failures met by the next requests, in order (a dropped connection has an EOFException cause). */
    public static final LinkedList<FacebookException> faults = new LinkedList<FacebookException>();

    private GraphService() {
    }

    /** Clears the active Session and everything stored here. */
    public static synchronized void reset() {
        Session.setActiveSession(null);
        userId = null;
        friends.clear();
        likes.clear();
        links.clear();
        feed.clear();
        actions.clear();
        appRequests.clear();
        installs.clear();
        purchases.clear();
        faults.clear();
    }

    static synchronized Response serve(Request request) {
        FacebookException fault = faults.poll();
        if (fault == null && (request.session == null || !request.session.isOpened())) {
            fault = new FacebookException("An open session is required");
        }
        if (fault != null) {
            return new Response(null, new FacebookRequestError(fault));
        }
        String path = request.graphPath;
        Bundle params = request.parameters;
        boolean get = request.httpMethod == HttpMethod.GET;
        JSONObject answer = new JSONObject();
        try {
            if (get && path.equals("me")) {
                answer.put("id", userId);
            } else if (get && path.equals("/fql")) {
                answer.put("data", fql(params.getString("q")));
            } else if (!get && path.equals("me/feed")) {
                feed.add(new Bundle(params));
            } else if (!get && path.equals("/me/links")) {
                links.add(params.getString("link"));
            } else if (!get && path.startsWith("me/") && path.contains(":")) {
                Bundle action = new Bundle(params);
                action.putString("action", path.substring(3));
                actions.add(action);
            } else if (!get && path.endsWith("/likes")) {
                likes.add(path.substring(1, path.length() - "/likes".length()));
            } else {
                throw new JSONException("Unknown path " + path);
            }
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(new FacebookException(e.getMessage())));
        }
        return new Response(answer, null);
    }

    /** Just enough FQL for: friends using the app (user), a like of a post (like), a link by url (link). */
    private static JSONArray fql(String query) throws JSONException {
        String table = query.split(" ")[3];
        JSONArray data = new JSONArray();
        if (table.equals("user")) {
            for (Map.Entry<String, Boolean> friend : friends.entrySet()) {
                if (friend.getValue()) {
                    data.put(new JSONObject().put("uid", friend.getKey()));
                }
            }
            return data;
        }
        StringBuilder value = new StringBuilder();
        for (int i = query.indexOf('"') + 1; i < query.length() - 1; i++) {
            char c = query.charAt(i);
            value.append(c == '\\' ? query.charAt(++i) : c);
        }
        String wanted = value.toString();
        if (table.equals("like") && likes.contains(wanted.substring(wanted.indexOf('_') + 1))) {
            data.put(new JSONObject().put("post_id", wanted));
        } else if (table.equals("link") && links.contains(wanted)) {
            data.put(new JSONObject().put("url", wanted));
        }
        return data;
    }

    public static synchronized String sendAppRequest(List<String> to) {
        String requestId = String.valueOf(appRequests.size() + 1);
        appRequests.put(requestId, to);
        return requestId;
    }
}
