/*
 * Connects the game's native side, reached through JniBridge, to the Facebook SDK session API. It
 * handles login, publish permissions, wall and Open Graph posts, friend and user id lookups,
 * invites, and like/share actions and checks. Login opens the shared active Session. The status
 * callback then either asks for publish permissions or replays posts that were queued while those
 * permissions were missing, and it reports a 1/0 state to native code. Each Graph or FQL request
 * runs asynchronously, reports through JniBridge, and retries on failure using one of two static
 * counters until the session is reset. The lifecycle methods forward to a UiLifecycleHelper, so
 * onCreate must run before onResume, onPause, onActivityResult, onDestroy or onSaveInstanceState.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.Utility;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.EOFException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class FacebookConnector implements ISocialConnector {

    // region Fields
    private static final String facebookTag = "facebook";
    /**
     * Holds the permissions that count as "logged in" for publishing: a session is usable only
     * when every entry appears in its granted permission list.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Guards login against starting a second session open while one is in progress. It is cleared
     * by the status callback and by criticalResetSession.
     */
    boolean isLoggingIn = false;
    /**
     * Static error counters shared by several request chains. The friends counter also serves
     * checkLikeForPost and checkShareForPost. The user id counter also serves likePost and
     * sharePost. A failure in one chain therefore uses up retries for the others.
     */
    static int GET_FRIENDS_IDS_FAILURE_COUNT = 0;
    static int GET_USER_ID_FAILURE_COUNT = 0;
    /**
     * Single callback instance used both for session open requests and for the UiLifecycleHelper,
     * so every session state change ends in onSessionStatusCallback.
     */
    private Session.StatusCallback openSessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStatusCallback(session, state, exception);
        }
    };
    /**
     * Created in onCreate. Every lifecycle forwarder below dereferences it without a null check.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Raw JSON strings of feed posts that arrived before publish permission was granted. They are
     * replayed in arrival order once the status callback sees the permission.
     */
    private LinkedList<String> delayedPosts = new LinkedList<String>();
    /**
     * Used as the Open Graph namespace in sendAction's request path.
     */
    private String applicationName;
    // endregion

    public FacebookConnector(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Logged in means an opened active session that also holds every entry of PERMISSIONS, not
     * just any open session.
     */
    public boolean isLoggedIn() {
        return isOpenedAndHasPublishPermissions();
    }

    /**
     * Does nothing when publishing is already possible. With no open session it builds and opens a
     * new active session. With an open session that lacks publish rights it only asks for the
     * extra permission.
     */
    public void login() {
        if(!isOpenedAndHasPublishPermissions()) {
            // A login is already pending, and its callback will finish the flow.
            if(isLoggingIn) {
                return;
            }
            final Session currentSession = Session.getActiveSession();
            if(currentSession == null || currentSession.isOpened() == false) {
                isLoggingIn = true;
                // needToDisableKatana always returns true, so this branch always runs. It opens
                // for publish in one step, with SSO suppressed, asking for both publish_actions
                // and user_friends.
                if (needToDisableKatana()) {
                    final Session.OpenRequest openRequest = new Session.OpenRequest(BattleCoreActivity.getActivity())
                            .setCallback(openSessionCallback)
                            .setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO)
                            .setPermissions(Arrays.asList("publish_actions", "user_friends"));

                    // The new session is made active before opening, so Session.getActiveSession()
                    // in the callback and in later requests returns this session.
                    final Session session = new Session.Builder(BattleCoreActivity.getActivity()).build();
                    Session.setActiveSession(session);
                    session.openForPublish(openRequest);
                } else {
                    final Session.OpenRequest openRequest = new Session.OpenRequest(BattleCoreActivity.getActivity())
                            .setCallback(openSessionCallback)
                            .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);

                    final Session session = new Session.Builder(BattleCoreActivity.getActivity()).build();
                    Session.setActiveSession(session);
                    // A read-only open grants no publish rights, so onSessionStatusCallback then
                    // calls requestPublishPermissionsOnCurrentSession as a second step.
                    session.openForRead(openRequest);
                }
            } else {
                // already logged in
                if(currentSession.isOpened()) {
                    // Reached when the open session lacks publish_actions.
                    requestPublishPermissionsOnCurrentSession();
                }
            }
        }
    }

    /**
     * Returns true when every element of subset is found in superset by contains. An empty subset
     * yields true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }


    /**
     * No-op unless the active session is opened. The response arrives through the session's status
     * callback, not through a return value.
     */
    private void requestPublishPermissionsOnCurrentSession() {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            // Uses the same login behaviour choice as login, so with the current
            // needToDisableKatana this is SUPPRESS_SSO.
            final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(BattleCoreActivity.getActivity(), PERMISSIONS)
                    .setLoginBehavior(needToDisableKatana() ? SessionLoginBehavior.SUPPRESS_SSO : SessionLoginBehavior.SSO_WITH_FALLBACK);

            session.requestNewPublishPermissions(newPermissionsRequest);
        }
    }

    /**
     * Posts an Open Graph action to the active session. It expects postData to have string fields
     * action, objectName and objectUrl, and getString throws JSONException when one is missing,
     * which sendPost catches and logs.
     */
    private void sendAction(Session session, JSONObject postData) throws JSONException {
        final Session activeSession = Session.getActiveSession();

        final String action = postData.getString("action");
        final String objectName = postData.getString("objectName");
        final String objectUrl = postData.getString("objectUrl");

        // For example, applicationName "game" and action "win" give the path "me/game:win".
        String requestPath = "me/" + applicationName + ":" + action;

        final Bundle postParams = new Bundle();
        // The object type name is the parameter key and the object's URL is its value, so
        // objectName "battle" sends battle=<objectUrl>.
        postParams.putString(objectName, objectUrl);

        Request.Callback callback = new Request.Callback() {
            public void onCompleted(Response response) {
            }
        };

        Request request = new Request(activeSession, requestPath, postParams, HttpMethod.POST,callback);

        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    /**
     * Does nothing without an active session. Type "og_action" is sent at once, with no permission
     * check. Any other type is treated as a feed post and needs publish permission.
     */
    public void sendPost(String postJSONData) {
        final Session session = Session.getActiveSession();
        if(session != null) {
            try {
                final JSONObject postData = new JSONObject(postJSONData);
                final String type = postData.getString("type");

                if(type.equals("og_action")) {
                    sendAction(session, postData);
                } else {
                    final List<String> permissions = session.getPermissions();
                    // Without permission, the raw JSON is queued and permission is requested.
                    // onSessionStatusCallback replays it through this same method once permission
                    // arrives.
                    if (!isSubsetOf(PERMISSIONS, permissions)) {
                        delayedPosts.add(postJSONData);
                        requestPublishPermissionsOnCurrentSession();
                    } else {
                        final String title = postData.getString("title");
                        final String caption = postData.getString("caption");
                        final String description = postData.getString("description");
                        final String picture = postData.getString("icon");
                        // The link is optional, while title, caption, description and icon are
                        // required, since getString throws for any of them missing and the post is
                        // then dropped with a log line.
                        final String url = postData.has("link") ? postData.getString("link") : null;

                        final Bundle postParams = new Bundle();
                        postParams.putString("name", title);
                        postParams.putString("caption", caption);
                        postParams.putString("description", description);
                        postParams.putString("picture", picture);
                        // An absent or empty link leaves the "link" parameter out entirely.
                        if(url != null && url.length() > 0) {
                            postParams.putString("link", url);
                        }

                        // Only errors that isUnrecoverableError accepts reset the session. Feed
                        // posts are never retried.
                        Request.Callback callback = new Request.Callback() {
                            public void onCompleted(Response response) {
                                final FacebookRequestError error = response.getError();
                                if(isUnrecoverableError(error)) {
                                    criticalResetSession();
                                }
                            }
                        };

                        Request request = new Request(session, "me/feed", postParams, HttpMethod.POST,callback);

                        RequestAsyncTask task = new RequestAsyncTask(request);
                        task.execute();
                    }
                }
            } catch(JSONException e) {
                Log.d(facebookTag, e.getMessage());
            }
        }
    }

    /**
     * Starts a fresh retry budget before the first request.
     */
    public void getFriendsIds() {
        GET_FRIENDS_IDS_FAILURE_COUNT = 0;
        retryGetFriendsIds();
    }

    /**
     * Sends an FQL query for friends who use the app. On error it re-issues itself until the
     * shared counter passes 3, then resets the session. With the counter reset to 0, the fourth
     * consecutive failure gives count 4 > 3 and triggers the reset, so at most four requests are
     * made.
     */
    private void retryGetFriendsIds() {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_FRIENDS_IDS_FAILURE_COUNT++;
                        // Any error other than an EOFException-caused one goes straight to a
                        // session reset, whatever the count.
                        if(isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            retryGetFriendsIds();
                        }
                    } else {
                        try {
                            final GraphObject graphObject = response.getGraphObject();
                            // FQL results come back as an array under "data", one object per
                            // matching row.
                            final JSONArray usersList = graphObject.getInnerJSONObject().getJSONArray("data");
                            StringBuilder usersIdsBuilder= new StringBuilder();
                            for(int i=0;i < usersList.length(); ++i) {
                                final String uid = usersList.getJSONObject(i).getString("uid");
                                // Every id is followed by a separator, so uids 11 and 22 produce
                                // "11;22;", and no friends produce an empty string.
                                usersIdsBuilder.append(uid).append(";");
                            }
                            final String usersIdsString = usersIdsBuilder.toString();
                            JniBridge.setFriendsIds(getSocialNetId().getId(),usersIdsString);
                            Log.d(facebookTag, "getFriendsIds: " + usersIdsString);
                        } catch (JSONException e) {
                            Log.d(facebookTag, "getFriendsIds: bad response format");
                        }
                    }
                }
            };

            // Restricts friends to those with is_app_user=1 and returns only their uid column.
            String fqlQuery = "SELECT uid FROM user WHERE uid in (SELECT uid2 FROM friend WHERE uid1=me()) AND is_app_user=1";
            Bundle params = new Bundle();
            params.putString("q", fqlQuery);
            Request request = new Request(session, "/fql", params, HttpMethod.GET, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /**
     * Starts a fresh retry budget before the first request.
     */
    public void getUserId() {
        GET_USER_ID_FAILURE_COUNT = 0;
        retryGetUserId();
    }

    /**
     * Fetches the current user's id with the same retry and reset rules as retryGetFriendsIds. The
     * result goes to native code as a plain string.
     */
    private void retryGetUserId() {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_USER_ID_FAILURE_COUNT++;
                        if(isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            retryGetUserId();
                        }
                    } else {
                        try {
                            final GraphObject graphObject = response.getGraphObject();
                            final String userId = graphObject.getInnerJSONObject().getString("id");
                            JniBridge.setSocialNetUserId(getSocialNetId().getId(),userId);
                            Log.d(facebookTag, "getUserId: " + userId);
                        } catch (JSONException e) {
                            Log.d(facebookTag, "getUserId: bad response format");
                        }
                    }
                }
            };

            Bundle params = new Bundle();
            // Asking only for the id field keeps the "me" response to the one value read below.
            params.putString("fields", "id");
            Request request = new Request(session, "me", params, HttpMethod.GET, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /**
     * Acts only on an opened session. It clears the login guard so a later login can start again,
     * and discards the stored token.
     */
    private void criticalResetSession() {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            isLoggingIn = false;
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * False for a missing or unopened session. Otherwise true only when every entry of PERMISSIONS
     * was granted.
     */
    private boolean isOpenedAndHasPublishPermissions() {
        final Session session = Session.getActiveSession();
        boolean hasPublishPermissions = (session != null && session.isOpened());
        if(hasPublishPermissions) {
            final List<String> permissions = session.getPermissions();
            hasPublishPermissions = isSubsetOf(PERMISSIONS, permissions);
        }
        return hasPublishPermissions;
    }

    /**
     * Handles every session state change, from login, permission requests and the lifecycle
     * helper, and always ends by reporting the resulting publish state to native code.
     */
    private void onSessionStatusCallback(Session session, SessionState state, Exception exception) {
        // A failed open or permission request closes the session and drops its token, so the check
        // below reports 0.
        if(exception != null && session != null) {
            isLoggingIn = false;
            session.closeAndClearTokenInformation();
        }
        final boolean hasPublishPermissions = isOpenedAndHasPublishPermissions();
        if(hasPublishPermissions) {
            isLoggingIn = false;
            // Each replayed post goes through sendPost, which now finds the permission and sends
            // it instead of queueing it again.
            for (String delayedPost : delayedPosts) {
                sendPost(delayedPost);
            }
            // Cleared after the loop so the same posts are not replayed on the next state change.
            delayedPosts.clear();
        } else if(session.isOpened()) {
            isLoggingIn = false;
            requestPublishPermissionsOnCurrentSession();
        }
        // State is 1 only when publish permission is held, and 0 for closed sessions as well as
        // open read-only ones.
        JniBridge.setSocialNetState(getSocialNetId().getId(),hasPublishPermissions ? 1 : 0);
    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.FACEBOOK;
    }

    /**
     * The helper is built with the shared status callback so it can restore and track the active
     * session across activity recreation.
     */
    public void onCreate(Bundle savedInstanceState) {
        uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
        try {
            uiHelper.onCreate(savedInstanceState);
        } catch (java.lang.StackOverflowError sofError) {
            // If restoring from saved state overflows the stack, a new helper is created and
            // started with no saved state, discarding what was saved.
            uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
            uiHelper.onCreate(null);
        }
    }

    /**
     * Reports state only for an already opened session: 1 with publish permission, 0 without. A
     * closed session reports nothing here.
     */
    public void onStart() {
        final Session session = Session.getActiveSession();
        final boolean isOpened = (session != null && session.isOpened());
        final boolean isPublishPermissionsGranted = isOpened && isSubsetOf(PERMISSIONS, session.getPermissions());
        if(isOpened) {
            JniBridge.setSocialNetState(getSocialNetId().getId(), isPublishPermissionsGranted? 1 :0);
        }
    }

    public void onStop() {
    }

    /**
     * Shows the apprequests web dialog with the given message. On success it forwards the chosen
     * recipients to native code.
     */
    public void inviteFriends(String message) {
        Bundle params = new Bundle();
        params.putString("message", message);

        WebDialog requestsDialog = new WebDialog.Builder(BattleCoreActivity.getActivity(),
                Session.getActiveSession(),
                "apprequests",
                params)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                            } else {
                            }
                        } else {
                            // A null request id means no request was sent, and nothing is
                            // reported.
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                                final StringBuilder friendIds = new StringBuilder();
                                boolean isAddingFirst = true;
                                int idIndex = 0;
                                // Recipients come back as keys "to[0]", "to[1]" and so on, and the
                                // loop stops at the first missing index.
                                String toName = values.getString("to[" + idIndex++ + "]");
                                while(toName != null) {
                                    if(isAddingFirst) {
                                        isAddingFirst = false;
                                    } else {
                                        // The separator goes only between ids, so recipients a and
                                        // b give "a;b" with no trailing separator, unlike the
                                        // friends id list.
                                        friendIds.append(';');
                                    }
                                    friendIds.append(toName);
                                    toName =  values.getString("to[" + idIndex++ + "]");
                                }

                                Log.d("FacebookConnector", " onComplete, requestId: " + requestId + " friendIds: " + friendIds.toString());
                                // Skips the native call when a request id came back without
                                // recipients.
                                if(friendIds.length() > 0) {
                                    JniBridge.friendsWasInvitedEx(getSocialNetId().getId(), friendIds.toString());
                                }
                            }
                        }
                    }

                })
                .build();
        // The dialog window is made full screen before show, which is why it is built first and
        // shown separately.
        Window dialog_window = requestsDialog.getWindow();
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestsDialog.show();
    }

    /**
     * Likes the object part of a post id on the Graph API. Errors retry through the user id
     * counter, which is not reset here, so this shares that chain's budget.
     */
    public void likePost(final String postId) {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_USER_ID_FAILURE_COUNT++;
                        if(isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            likePost(postId);
                        }
                    }
                }
            };
            // The id is expected to contain an underscore, and the part after the first one is
            // used. For example, "111_222" likes object "222". An id without an underscore makes
            // index 1 throw.
            final String[] postIdComponents = postId.split("_");
            final String objectId = postIdComponents[1];
            Request request = new Request(session, "/" + objectId + "/likes", new Bundle(),HttpMethod.POST,callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    public void checkLikeForPost(final String postId) {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_FRIENDS_IDS_FAILURE_COUNT++;
                        if(isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            checkLikeForPost(postId);
                        }
                    } else {
                        try {
                            final GraphObject graphObject = response.getGraphObject();
                            final JSONArray usersList = graphObject.getInnerJSONObject().getJSONArray("data");
                            for(int i = 0; i < usersList.length(); ++i) {
                                final String likedPostId = usersList.getJSONObject(i).getString("post_id");
                                // Each liked post id is handed to native code on the GL thread, as
                                // a separate posted Runnable per row.
                                BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JniBridge.setPostLiked(getSocialNetId().getId(),likedPostId);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Log.d(facebookTag, "checkLikeForPost: bad response format");
                        }
                    }
                }
            };

            // escape the value so it cannot break out of the quoted FQL literal
            final String escapedPostId = postId != null ? postId.replace("\\", "\\\\").replace("\"", "\\\"") : null;
            // For an id of a"b the literal becomes "a\"b". An empty result array means not liked,
            // and native code is then not called at all.
            String fqlQuery = "SELECT post_id FROM like WHERE user_id=me() AND post_id=\"" + escapedPostId + "\"";
            Bundle params = new Bundle();
            params.putString("q", fqlQuery);
            Request request = new Request(session, "/fql", params, HttpMethod.GET, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /**
     * Posts the URL to the user's links. Errors retry through the user id counter, which is not
     * reset here.
     */
    public void sharePost(final String postUrl) {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_USER_ID_FAILURE_COUNT++;
                        if(isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            sharePost(postUrl);
                        }
                    }
                }
            };
            final Bundle params = new Bundle();
            params.putString("link", postUrl);
            // A success response is not inspected. Only errors are acted on.
            Request request = new Request(session, "/me/links", params, HttpMethod.POST,callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    /**
     * Checks whether the user has posted this URL as a link. It follows the same retry, counter
     * and GL-thread reporting pattern as checkLikeForPost.
     */
    public void checkShareForPost(final String postUrl) {
        final Session session = Session.getActiveSession();
        if(session != null && session.isOpened()) {
            final Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    final FacebookRequestError error = response.getError();
                    if(error != null) {
                        GET_FRIENDS_IDS_FAILURE_COUNT++;
                        if(isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3) {
                            criticalResetSession();
                        } else {
                            checkShareForPost(postUrl);
                        }
                    } else {
                        try {
                            final GraphObject graphObject = response.getGraphObject();
                            final JSONArray usersList = graphObject.getInnerJSONObject().getJSONArray("data");
                            for(int i = 0; i < usersList.length(); ++i) {
                                final String sharedPostUrl = usersList.getJSONObject(i).getString("url");
                                BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JniBridge.setPostShared(getSocialNetId().getId(),sharedPostUrl);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Log.d(facebookTag, "checkShareForPost: bad response format");
                        }
                    }
                }
            };

            // escape the value so it cannot break out of the quoted FQL literal
            final String escapedPostUrl = postUrl != null ? postUrl.replace("\\", "\\\\").replace("\"", "\\\"") : null;
            // Matches links owned by the current user whose url equals the escaped value. Each
            // matching row is reported separately.
            String fqlQuery = "SELECT url FROM link WHERE owner=me() AND url=\"" + escapedPostUrl + "\"";
            Bundle params = new Bundle();
            params.putString("q", fqlQuery);
            Request request = new Request(session, "/fql", params, HttpMethod.GET, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }
    }

    public void loadPhotosForUsers(String usersIds) {

    }

    /**
     * Besides forwarding to the helper, each resume reports an app install for the application id
     * read from the app's manifest metadata.
     */
    public void onResume() {
        uiHelper.onResume();
        Settings.publishInstallAsync(BattleCoreActivity.getContext(),Utility.getMetadataApplicationId(BattleCoreActivity.getContext()));
    }

    public void onPause() {
        uiHelper.onPause();
    }

    /**
     * Passes the login or permission activity result to the active session, so its state can
     * change and the status callback can run, and then to the helper.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(activity, requestCode,
                    resultCode, data);
        }
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        uiHelper.onDestroy();
    }

    /**
     * A stack overflow while saving is swallowed, so the activity may be recreated without
     * Facebook session state, which onCreate tolerates.
     */
    public void onSaveInstanceState(Bundle outState) {
        try {
            uiHelper.onSaveInstanceState(outState);
        } catch(java.lang.StackOverflowError sofError) {
        }
    }

    /**
     * Selects the SSO-suppressing web login for both login and permission requests.
     */
    private boolean needToDisableKatana() {
        return true;
    }

    /**
     * A null error is not unrecoverable. An error counts as recoverable, and so is retried, only
     * when its exception's cause is an EOFException. An error with no exception or no cause is
     * unrecoverable.
     */
    private boolean isUnrecoverableError(FacebookRequestError error) {
        return  error != null && (error.getException() == null || error.getException().getCause() == null || !(error.getException().getCause() instanceof EOFException));
    }
}
