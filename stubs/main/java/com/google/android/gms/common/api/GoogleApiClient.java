/* Stand-in for Google Play services' GoogleApiClient: only the members this project calls. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInActivity;
import com.google.android.gms.games.GamesService;

/**
 * Connects only while a player is signed in (GamesService.player); otherwise the connection fails
 * with the sign-in screen as its resolution.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /**
         * The api and scope arguments are ignored, while the real builder records them for the
         * connection.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    /**
     * Answers at once, calling onConnected or onConnectionFailed before returning; Play services'
     * connect() is asynchronous and reports later.
     */
    public void connect() {
        if (connected) {
            return;
        }
        if (GamesService.player != null) {
            connected = true;
            builder.callbacks.onConnected(null);
        } else {
            builder.failedListener.onConnectionFailed(
                    new ConnectionResult(new Intent(builder.context, SignInActivity.class)));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
