package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Signs the player in to Play Games and Google+ through one GoogleApiClient and tells its listener
 * how each sign-in went. A failed connection that the player did not start is only reported; one
 * the player started shows the failure's resolution (the sign-in screen) for a result.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/** Bit flags of the clients to use; the app asks for 7, of which Games and Plus exist here. */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;

	/** Request code of the sign-in screen. It must differ from the app's own request codes. */
	public static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity activity;
	private final int clientsToUse;
	private GameHelperListener listener;
	private GoogleApiClient apiClient;
	/** Set by a connection and kept while disconnected (after onStop); cleared by a failed one. */
	private boolean signedIn;
	private boolean userInitiated;
	/** The last connection failure not yet resolved. */
	private ConnectionResult failure;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
		this.clientsToUse = clientsToUse;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if ((clientsToUse & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		}
		if ((clientsToUse & CLIENT_PLUS) != 0) {
			builder.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN);
		}
		apiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	/** True once the player has signed in, even while the client is disconnected. */
	public boolean isSignedIn() {
		return signedIn;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		apiClient.connect();
	}

	public void onStop() {
		apiClient.disconnect();
	}

	/** Shows the last failure's resolution, or connects and shows the resolution if it fails. */
	public void beginUserInitiatedSignIn() {
		userInitiated = true;
		if (failure != null) {
			resolve();
		} else {
			apiClient.connect();
		}
	}

	/** Results of other requests are ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			apiClient.connect();
		} else {
			listener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		signedIn = true;
		failure = null;
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		signedIn = false;
		failure = result;
		if (userInitiated) {
			resolve();
		} else {
			listener.onSignInFailed();
		}
	}

	private void resolve() {
		userInitiated = false;
		ConnectionResult result = failure;
		failure = null;
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, RC_RESOLVE);
		} else {
			listener.onSignInFailed();
		}
	}
}
