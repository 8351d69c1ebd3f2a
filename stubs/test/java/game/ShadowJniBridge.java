/*
 * Stand-in for the game's native side: JniBridge's native callbacks, recorded by NativeGame.
 */
package game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.JniBridge;

/**
 * Under Robolectric these static bodies run in place of the native methods, so nothing reaches
 * native code; each call is only recorded, with null arguments written as "null".
 */
@Implements(JniBridge.class)
public class ShadowJniBridge {

    @Implementation
    protected static void setFriendsIds(int socialNetId, String friendsIds) {
        NativeGame.record("JniBridge.setFriendsIds", socialNetId, friendsIds);
    }

    @Implementation
    protected static void setSocialNetUserId(int socialNetId, String id) {
        NativeGame.record("JniBridge.setSocialNetUserId", socialNetId, id);
    }

    @Implementation
    protected static void setSocialError(String error) {
        NativeGame.record("JniBridge.setSocialError", error);
    }

    @Implementation
    protected static void setSocialNetState(int socialNetId, int connectionState) {
        NativeGame.record("JniBridge.setSocialNetState", socialNetId, connectionState);
    }

    @Implementation
    protected static void setPostLiked(int socialNetId, String likedPostId) {
        NativeGame.record("JniBridge.setPostLiked", socialNetId, likedPostId);
    }

    @Implementation
    protected static void friendsWasInvited(int socialNetId) {
        NativeGame.record("JniBridge.friendsWasInvited", socialNetId);
    }

    @Implementation
    protected static void friendsWasInvitedEx(int socialNetId, String jsonResult) {
        NativeGame.record("JniBridge.friendsWasInvitedEx", socialNetId, jsonResult);
    }

    @Implementation
    protected static void setPostShared(int socialNetId, String json) {
        NativeGame.record("JniBridge.setPostShared", socialNetId, json);
    }

    @Implementation
    protected static void loadUsersPhotosByUrls(int socialNetId, String resultJSON) {
        NativeGame.record("JniBridge.loadUsersPhotosByUrls", socialNetId, resultJSON);
    }
}
