/*
 * Turns calls from native code into social-network and tutorial messages for the Java side, and
 * declares native methods for the opposite direction. Each social request builds a
 * SocialHelperMessage from a literal action string, the network id and an optional string payload,
 * and gives it to the shared SharedMessageDispatcher. tutorialCompleted dispatches a
 * TutorialCompleteMessage with no data. The native declarations take network ids, JSON or plain
 * strings from Java into the native library, which must be loaded before any of them is called.
 */
package ru.pelraro.games.BattleCore;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class JniBridge {

	/**
	 * Sends a null payload; only the action string and network id identify the request.
	 */
	public static void login(int socialNetId)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.LOGIN_REQUEST_FROM_USER", socialNetId, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * The JSON string is passed through unchanged as the payload.
	 */
	public static void sendPost(int socialNetId, String jsonData)	
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.SEND_POST_REQUEST_FROM_USER", socialNetId, jsonData);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * Sends a null payload, as login does.
	 */
	public static void getFriendsIds(int socialNetId)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER", socialNetId, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	public static void inviteFriends(int socialNetId, String jsonData)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER", socialNetId, jsonData);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * Sends a null payload.
	 */
	public static void getUserId(int socialNetId)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER", socialNetId, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	public static void likePost(int socialNetId, String json)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER", socialNetId, json);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * The payload is a bare post id, not JSON.
	 */
	public static void checkLikeForPost(int socialNetId, String postId)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER", socialNetId, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	public static void sharePost(int socialNetId, String json)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER", socialNetId, json);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * The payload is a bare post id, like checkLikeForPost.
	 */
	public static void checkShareForPost(int socialNetId, String postId)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER", socialNetId, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * Unlike the other request strings, this action string has no REQUEST_FROM_USER suffix.
	 */
	public static void loadPhotosForUsers(int socialNetId, String requestDataJSON)
	{
		SocialHelperMessage message = new SocialHelperMessage("SocialHelperMessage.LOAD_PHOTOS_FOR_USERS", socialNetId, requestDataJSON);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);
	}
	
	/**
	 * Dispatched through the same dispatcher as the social messages, but with no network id or
	 * payload.
	 */
	public static void tutorialCompleted()
	{
		TutorialCompleteMessage message = new TutorialCompleteMessage();
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(message);		
	}
	
	/* JNI BRIDGE */
	public static native void setFriendsIds(int socialNetId, String friendsIds);
	/**
	 * Calling any of these before the native library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void setSocialNetUserId(int socialNetId, String id);
	public static native void setSocialError(String error);
	public static native void setSocialNetState(int socialNetId, int connectionState);
	public static native void setPostLiked(int socialNetId, String likedPostId);
	public static native void friendsWasInvited(int socialNetId);
	public static native void friendsWasInvitedEx(int socialNetId, String jsonResult);
	public static native void setPostShared(int socialNetId, String json);
	public static native void loadUsersPhotosByUrls(int socialNetId, String resultJSON);
}
