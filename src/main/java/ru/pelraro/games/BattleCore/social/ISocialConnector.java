/*
 * Declares what each network connector must answer: the game's requests, keyed by string ids, URLs
 * or JSON and returning nothing, a login check, and the activity's lifecycle calls.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social network as SocialHelper drives it: the game's requests and the activity's lifecycle.
 */
public interface ISocialConnector {

	public SocialNetId getSocialNetId();

	public boolean isLoggedIn();

	public void login();

	public void sendPost(String jsonData);

	public void getFriendsIds();

	public void inviteFriends(String message);

	public void getUserId();

	public void likePost(String postId);

	public void checkLikeForPost(String postId);

	public void sharePost(String postUrl);

	public void checkShareForPost(String postUrl);

	public void loadPhotosForUsers(String usersIds);

	public void onCreate(Bundle savedInstanceState);

	public void onStart();

	public void onStop();

	public void onResume();

	public void onPause();

	/**
	 * Unlike the other lifecycle calls, this one is passed the activity.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public void onDestroy();

	public void onSaveInstanceState(Bundle outState);
}
