/* Stand-in for the Facebook Android SDK 3.x (Session): only the members this project calls.
   Opening and new permissions go through the login screen (LoginActivity) started for a result. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private AuthorizationRequest pending;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    static class AuthorizationRequest {
        final Activity activity;
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        AuthorizationRequest(Activity activity) {
            this.activity = activity;
        }
    }

    public static class OpenRequest extends AuthorizationRequest {
        public OpenRequest(Activity activity) {
            super(activity);
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /** No native Facebook app here: every behavior uses the login screen. */
        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static class NewPermissionsRequest extends AuthorizationRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            this.permissions = permissions;
        }

        public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Unlike the Facebook SDK, which throws when a session that is already opening or open is
     * opened again, this stub accepts it and starts another login screen.
     */
    public void openForRead(OpenRequest openRequest) {
        state = SessionState.OPENING;
        authorize(openRequest);
    }

    public void openForPublish(OpenRequest openRequest) {
        state = SessionState.OPENING;
        authorize(openRequest);
    }

    /**
     * The Facebook SDK throws here when the session is not open or another request is pending;
     * this stub checks neither and starts the login screen.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        authorize(newPermissionsRequest);
    }

    private void authorize(AuthorizationRequest request) {
        pending = request;
        if (request.callback != null && !callbacks.contains(request.callback)) {
            callbacks.add(request.callback);
        }
        Intent intent = new Intent(request.activity, LoginActivity.class);
        intent.putStringArrayListExtra(LoginActivity.PERMISSIONS, new ArrayList<String>(request.permissions));
        request.activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /**
     * The login screen's answer: OK grants what the pending request asked, anything else closes
     * the session with a FacebookOperationCanceledException.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (pending == null || requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            return false;
        }
        List<String> asked = pending.permissions;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            for (String permission : asked) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
            setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
        } else {
            permissions.clear();
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Login canceled"));
        }
        return true;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public void closeAndClearTokenInformation() {
        permissions.clear();
        if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
            setState(SessionState.CLOSED, null);
        }
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, exception);
        }
    }
}
