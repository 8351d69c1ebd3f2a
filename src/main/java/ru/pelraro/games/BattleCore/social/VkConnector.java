/*
 * Connects the game to VK through the VK Android SDK: it tracks login state, sends VK API requests
 * for the game's social actions and reports results to native code through JniBridge. onCreate
 * initializes the SDK with a token restored from shared preferences. The SDK listener later stores
 * new tokens, clears the pending-login flag and republishes the login state. Request methods build
 * VKRequest objects whose listeners turn JSON or parsed responses into delimited strings for
 * JniBridge, while errors and failed attempts are ignored. Several methods expect SocialHelper to
 * call them only while logged in.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCaptchaDialog;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKUser;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector {

	/**
	 * Application context from BattleCoreActivity, used to save and restore the access token.
	 */
	private final Context context;
	private String VK_API_ID;
	private static final String TAG = "VkConnector";
	/**
	 * Shared-preferences key under which the token is saved and from which onCreate restores it.
	 */
	private static final String VK_TOKEN_KEY = "vk_token";
	/**
	 * Permissions requested on every authorization.
	 */
	private static String[] VK_SCOPE = new String[]{"wall",
													"friends",
													"messages",
													"offline"
													};
	/**
	 * Set once an authorization screen has been launched and cleared by the listener on denial or
	 * on a new token. While it is set, repeated login() calls do not start a second authorization.
	 */
	private boolean loginActivityStarted = false;
	
	/**
	 * Receives SDK authorization events. Both outcomes of a login attempt, denial and new token,
	 * republish the 1/0 login state to native code.
	 */
	private VKSdkListener sdkListener = new VKSdkListener() {
			
			@Override
			public void onTokenExpired(VKAccessToken expiredToken) {
				// Expiry re-authorizes directly through forceLogin, so it bypasses the
				// loginActivityStarted guard in login().
				forceLogin();
			}

			@Override
			public void onAccessDenied(final VKError authorizationError) {
				loginActivityStarted = false;
				JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
			}

			@Override
			public void onReceiveNewToken(final VKAccessToken newToken) {
				loginActivityStarted = false;
				// Persisting the token lets onCreate restore the session on the next launch.
				newToken.saveTokenToSharedPreferences(context, VK_TOKEN_KEY);
				JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
			}

			@Override
			public void onAcceptUserToken(VKAccessToken token) {
				
			}

			@Override
			public void onCaptchaError(VKError captchaError) {
				new VKCaptchaDialog(captchaError).show();
			}

			
		};
	
	/**
	 * The SDK is not set up here; that waits for onCreate.
	 */
	public VkConnector(String apiId) {
		this.context = BattleCoreActivity.getContext();
		this.VK_API_ID = apiId;
	}

	@Override
	public boolean isLoggedIn() {
		// Counts as logged in only when the SDK has been initialized and holds an access token.
		return VKSdk.instance() != null && VKSdk.getAccessToken() != null;
	}

	@Override
	public void login() {
		// While an authorization is pending nothing happens at all, not even a state report.
		if (!loginActivityStarted) {
			if (isLoggedIn()) {
				//Let core know that we are already logged in.
				JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
			} else {
				forceLogin();
			}
		}
	}

	/**
	 * The flag is set only after authorize returns normally. If it throws, the trace is printed
	 * and the flag stays false, so a later login() can try again.
	 */
	private void forceLogin()
	{
		try {
			VKSdk.authorize(VK_SCOPE, true, true);
			loginActivityStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendPost(String jsonData) {
	}

	@Override
	public void getUserId() {
		// Reads the user id straight from the current token, so a token must exist; SocialHelper
		// checks the session before calling.
		JniBridge.setSocialNetUserId(getSocialNetId().getId(), VKSdk.getAccessToken().userId);
	}

	@Override
	public void getFriendsIds() {
		// The ids in the response array are joined with ';' and no trailing separator. For example
		// [11, 22, 33] gives "11;22;33", and an empty array gives an empty string.
		final VKRequest request = new VKRequest("friends.getAppUsers", null, VKRequest.HttpMethod.POST);
		request.executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				JSONArray users = response.json.optJSONArray("response");
				StringBuilder friendsIds = new StringBuilder();
				for (int i = 0; i < users.length(); i++) {
					friendsIds.append(users.optString(i));
					if (i < users.length() - 1) {
						friendsIds.append(";");
					}
				}
				JniBridge.setFriendsIds(getSocialNetId().getId(), friendsIds.toString());
			}
			public void onError(VKError error) {
			}
			public void attemptFailed(
					VKRequest request, int attemptNumber, int totalAttempts) {
			}
		});
	}

	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.VK;
	}

	@Override
	public void inviteFriends(String message) {

	}
	@Override
	public void likePost(String postId) {
		// postId must have the form owner_item: "-5_42" yields owner -5 and item 42. A missing
		// part or non-numeric text throws before any request is sent.
		String[] postIdComponents = postId.split("_");
		Long ownerId = Long.parseLong(postIdComponents[0]);
		Long itemId = Long.parseLong(postIdComponents[1]);
		final VKRequest request = new VKRequest("likes.add",
				  VKParameters.from("owner_id", ownerId.toString(), "item_id",
						  			itemId.toString(), "type", "post"),
				  VKRequest.HttpMethod.POST);
		// The listener ignores every outcome, so nothing is reported from here; checkLikeForPost
		// is the call that reports likes.
		request.executeWithListener(new VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {/* empty */}
			@Override
			public void onError(VKError error) {/* empty */}
			@Override
			public void attemptFailed(final VKRequest request, final int attemptNumber,
									  final int totalAttempts) {/* empty */}
		});
	}
	
	@Override
	public void checkLikeForPost(final String postId) {
		// Parses postId the same way as likePost, with the same exceptions on malformed input.
		String[] postIdComponents = postId.split("_");
		Long ownerId = Long.parseLong(postIdComponents[0]);
		Long itemId = Long.parseLong(postIdComponents[1]);
		final VKRequest request = new VKRequest("likes.isLiked",
				  VKParameters.from("owner_id", ownerId.toString(), "item_id",
						  			itemId.toString(), "type", "post"));
		
		request.executeWithListener(new VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				JSONObject result = response.json.optJSONObject("response");
				// Only a positive liked value is reported, and that report runs on the GL thread.
				// A post that is not liked produces no call at all.
				final int liked = result.optInt("liked");
				if (liked > 0) {
					BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JniBridge.setPostLiked(getSocialNetId().getId(), postId);
						}
					});
				}				
			}
			@Override
			public void onError(VKError error) {/* empty */}
			@Override
			public void attemptFailed(final VKRequest request, final int attemptNumber,
									  final int totalAttempts) {/* empty */}
		});
	}

	@Override
	public void sharePost(String postUrl) {
		// The object is the text after the last '/', so "a/b/wall-5_42" gives "wall-5_42".
		String[] postUrlComponents = postUrl.split("/");
		String object = postUrlComponents[postUrlComponents.length - 1];
		VKApi.wall().repost(VKParameters.from("object", object)).
										executeWithListener(new VKRequestListener() {
										@Override
										public void onComplete(final VKResponse response) {/* empty */}

										@Override
										public void onError(final VKError error) {/* empty */}

										@Override
										public void attemptFailed(final VKRequest request, final int attemptNumber,
																  final int totalAttempts) {/* empty */}
		});
	}

	@Override
	public void checkShareForPost(final String postUrl) {
		// Splits on the text "wall" and keeps the last piece, so "a/b/wall-5_42" gives "-5_42",
		// which is passed as posts.
		String[] postUrlComponents = postUrl.split("wall");
		String postId = postUrlComponents[postUrlComponents.length - 1];
		VKParameters params = VKParameters.from("posts", postId);
		params.put("extended", 0);
		final VKRequest getById = new VKRequest("wall.getById", params);
		getById.executeWithListener(new VKRequestListener() {
			@Override
			public void onComplete(final VKResponse response) {
				JSONArray responses = response.json.optJSONArray("response");
				// Each returned post whose reposts.user_reposted is positive triggers a report on
				// the GL thread. The report carries the original postUrl, not the extracted id.
				for(int i = 0; i < responses.length(); ++i) {
					JSONObject value = responses.optJSONObject(i);
					JSONObject repostsInfo = value.optJSONObject("reposts");
					int reposted = repostsInfo.optInt("user_reposted");
					if (reposted > 0) {
						BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
							public void run() {
								JniBridge.setPostShared(getSocialNetId().getId(), postUrl);
							}});
					}
				}
			}

			@Override
			public void onError(final VKError error) {/* empty */}

			@Override
			public void attemptFailed(final VKRequest request, final int attemptNumber,
									  final int totalAttempts) {/* empty */}
			});
	}

	@Override
	public void loadPhotosForUsers(String usersIds) {
		// Asks for photo_100 so that each parsed VKUser carries that photo URL.
		VKParameters params = VKParameters.from("user_ids", usersIds, "fields", "photo_100");
		final VKRequest getPhotosRequest = VKApi.users().get(params);
		getPhotosRequest.executeWithListener(new VKRequestListener() {
			@Override
			public void onComplete(final VKResponse response) {
				VKUsersArray users = (VKUsersArray) response.parsedModel;
				// Builds "id,photoUrl" pairs joined by ';', so two users give "1,u1;2,u2" and no
				// users give an empty string.
				StringBuilder userPhotos = new StringBuilder();
				for (int i = 0; i < users.size(); i++) {
					VKUser user = users.get(i);
					userPhotos.append(user.id);
					userPhotos.append(",");
					userPhotos.append(user.photo_100);
					if (i < users.size() - 1) {
						userPhotos.append(";");
					}
				}
				JniBridge.loadUsersPhotosByUrls(getSocialNetId().getId(), userPhotos.toString());
			}

			@Override
			public void onError(final VKError error) {/* empty */}

			@Override
			public void attemptFailed(final VKRequest request, final int attemptNumber,
									  final int totalAttempts) {/* empty */}});
	}
	
	/* 
	 * =============================  Activity Lifecycle processing ============================
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores any saved token while initializing, then tells native code whether that
		// restored session counts as logged in.
		VKSdk.initialize(sdkListener, VK_API_ID,
				VKAccessToken.tokenFromSharedPreferences(context, VK_TOKEN_KEY));
		JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
	}
	//Empty methods
	@Override public void onStart() {}
	@Override public void onStop() {}
	@Override public void onPause() {}
	@Override public void onSaveInstanceState(Bundle outState) {}
	
	@Override
	public void onResume() {
		// Tells the SDK's UI helper that the current activity has resumed.
		VKUIHelper.onResume(BattleCoreActivity.getActivity());
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// The activity argument is unused; the SDK receives only the request code, result code and
		// data.
		VKUIHelper.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		// Tells the SDK's UI helper that the current activity is being destroyed.
		VKUIHelper.onDestroy(BattleCoreActivity.getActivity());	
	}
}
