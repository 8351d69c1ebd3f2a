/*
 * Routes the game's social requests and activity lifecycle events to a set of per-network
 * connectors keyed by SocialNetId. addConnector registers each connector and reports its login
 * state to native code through JniBridge. handleMessage compares a message's type with the
 * lifecycle and activity-result types and forwards matches to every connector. For a
 * SocialHelperMessage it builds a Runnable and posts it to the activity's UI thread, where a
 * private request method looks up the target connector and calls it. onCreate is not reached
 * through messages, so the owner has to call it directly.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver {
	
	/**
	 * Activity whose UI thread runs every social request. It is also the activity handed to
	 * connectors with activity results.
	 */
	private Activity parentActivity;
	/**
	 * Holds at most one connector per network. EnumMap iterates in the enum's declaration order,
	 * so lifecycle calls reach connectors in that order whatever order they were added in.
	 */
	private EnumMap<SocialNetId, ISocialConnector> connectors;

	public SocialHelper(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.connectors = new EnumMap<SocialNetId, ISocialConnector>(SocialNetId.class);
	}

	/**
	 * Registers a connector, replacing any earlier one with the same SocialNetId, and at once
	 * tells native code whether it is logged in (1) or not (0).
	 */
	public void addConnector(ISocialConnector connector) {
		this.connectors.put(connector.getSocialNetId(), connector);
		JniBridge.setSocialNetState(connector.getSocialNetId().getId(), 
				connector.isLoggedIn() ? 1 : 0);
	}
	
	/**
	 * Dispatches one message and always returns false. Lifecycle and activity-result types are
	 * handled synchronously here, while social requests are deferred to the UI thread.
	 */
	@Override
	public boolean handleMessage(IMessage incomingMessage) {
		if (incomingMessage.getType() == "CoreMessageType.ON_START") {
			onStart();
		} else if (incomingMessage.getType() == "CoreMessageType.ON_STOP") {
			onStop();
		} else if (incomingMessage.getType() == "CoreMessageType.ON_PAUSE") {
			onPause();
		} else if (incomingMessage.getType() == "CoreMessageType.ON_RESUME") {
			onResume();
		} else if (incomingMessage.getType() == "CoreMessageType.ON_DESTROY") {
			onDestroy();
		} else if (incomingMessage.getType() == "SaveInstanceStateMessage.MESSAGE_TYPE") {
			onSaveInstanceState(((SaveInstanceStateMessage)incomingMessage).getOutState());
		} else if (incomingMessage.getType() == "OnActivityResultMessage.MESSAGE_TYPE") {
			// Every registered connector receives the result together with the parent activity.
			// Nothing here picks a single connector by request code.
			int requestCode = ((OnActivityResultMessage)incomingMessage).getRequestCode();
			int resultCode = ((OnActivityResultMessage)incomingMessage).getResultCode();
			Intent data = ((OnActivityResultMessage)incomingMessage).getData();
			onActivityResult(this.parentActivity, requestCode, resultCode, data);
		}
		if (incomingMessage instanceof SocialHelperMessage) {
			// Declared final so the anonymous Runnables below can still read its network id and
			// string parameter when they run later.
			final SocialHelperMessage message = (SocialHelperMessage)incomingMessage;
			// Stays null for a SocialHelperMessage type that matches no branch, and such a message
			// is then dropped without error.
			Runnable taskToRun = null;
			if (message.getType() == "SocialHelperMessage.LOGIN_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						login(message.getRawSocialNetId());
					}
				};
			}  else if (message.getType() == "SocialHelperMessage.SEND_POST_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						sendPost(message.getRawSocialNetId(), message.getStringParameter());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						getFriendsIds(message.getRawSocialNetId());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						inviteFriends(message.getRawSocialNetId(),
									  message.getStringParameter());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						getUserId(message.getRawSocialNetId());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						likePost(message.getRawSocialNetId(),
								 message.getStringParameter());
				}
				};
			} else if (message.getType() == "SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						checkLikePost(message.getRawSocialNetId(),
								      message.getStringParameter());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						sharePost(message.getRawSocialNetId(),
								  message.getStringParameter());
					}
				};
			} else if(message.getType() == "SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						checkShareForPost(message.getRawSocialNetId(),
										  message.getStringParameter());
					}
				};
			} else if (message.getType() == "SocialHelperMessage.LOAD_PHOTOS_FOR_USERS") {
				taskToRun = new Runnable() {
					@Override
					public void run() {
						loadPhotosForUsers(message.getRawSocialNetId(),
										   message.getStringParameter());
					}
				};
			}
			
			// Posting means the request runs later on the UI thread, after handleMessage has
			// already returned.
			if (taskToRun != null) {
				this.parentActivity.runOnUiThread(taskToRun);
			}
		}
		//Let other receivers handle this message.
		return false;
	}

	/**
	 * Starts a login only when the connector exists and is not yet logged in. An unknown network
	 * id is ignored.
	 */
	private void login(int socialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector != null && !connector.isLoggedIn()) {
			connector.login();
		}
	}
	
	/**
	 * Unlike the other requests, this one needs no existing session. It starts a login if needed
	 * and then calls sendPost in the same step.
	 */
	private void sendPost(int socialNetId, String jsonData) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector != null) {
			if (!connector.isLoggedIn()) {
			     connector.login();
			}
			connector.sendPost(jsonData);
		}
	}
	
	/**
	 * Requests that need a session are skipped without notice when the connector is missing or
	 * logged out. Any result comes back from the connector itself through JniBridge.
	 */
	private void getFriendsIds(int socialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.getFriendsIds();
		}
	}

	private void inviteFriends(int socialNetId, String message) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.inviteFriends(message);
		}
	}
	
	private void getUserId(int socialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector != null && connector.isLoggedIn()) {
			connector.getUserId();
		}
	}

	/**
	 * From here on, requests use getLoggedInSocialConnector, which turns the missing and
	 * logged-out cases into a null result.
	 */
	private void likePost(int socialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
		if (connector != null) {
			connector.likePost(postId);
		}
	}
	
	private void checkLikePost(int socialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
		if (connector != null) {
			connector.checkLikeForPost(postId);
		}
	}
	
	private void sharePost(int socialNetId, String postId) {
		ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
		if (connector != null) {
			connector.sharePost(postId);
		}
	}
	
	private void checkShareForPost(int socialNetId, String postUrl) {
		ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
		if (connector != null) {
			connector.checkShareForPost(postUrl);
		}
	}

	/**
	 * Uses the same session check as the other requests. Unlike them it is protected, so a
	 * subclass can reach or override it.
	 */
	protected void loadPhotosForUsers(int socialNetId, String usersIds) {
		ISocialConnector connector = getLoggedInSocialConnector(socialNetId);
		if (connector != null) {
			connector.loadPhotosForUsers(usersIds);
		}
	}
	
	private ISocialConnector getConnectorById(SocialNetId socialNetId) {
		return this.connectors.get(socialNetId);
	}
	
	/**
	 * Returns the connector for the raw id only when it is logged in, otherwise null, so callers
	 * need just one null check.
	 */
	private ISocialConnector getLoggedInSocialConnector(int socialNetId) {
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(socialNetId));
		if (connector == null || !connector.isLoggedIn()) {
			connector = null;
		} 
		return connector;
	}
	

	// ================== Activity Lifecycle processing ==================
	
	public void onCreate(Bundle savedInstanceState) {
		// Forwards the saved state to the connectors registered at this moment. A connector added
		// afterwards never gets onCreate, and the VK connector initializes its SDK at this step.
		for (ISocialConnector connector : connectors.values()) {
			connector.onCreate(savedInstanceState);
		}
	}
	
	private void onStart() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onStart();
		}
	}

	private void onStop() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onStop();
		}	
	}

	private void onResume() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onResume();
		}
	}

	private void onPause() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onPause();
		}
	}

	/**
	 * The activity passed in is always parentActivity, supplied by handleMessage.
	 */
	private void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	private void onDestroy() {
		for (ISocialConnector connector : connectors.values()) {
			connector.onDestroy();
		}	
	}

	/**
	 * Every connector writes into the same outState bundle.
	 */
	private void onSaveInstanceState(Bundle outState) {
		for (ISocialConnector connector : connectors.values()) {
			connector.onSaveInstanceState(outState);
		}
	}

}
