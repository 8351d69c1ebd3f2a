/*
 * Tests that the VK connector reports login state, user id, app-using friends, likes, reposts and
 * user photos to the native game as calls on network 2, using a launched BattleTanksActivity and
 * an in-memory VKApiService. Each test sets up VKApiService data, logs in through the login screen
 * the app starts for a result, then sends a JniBridge request and idles the looper so the answer
 * arrives. NativeGame's call log is cleared at each step, so that assertCalls sees only what
 * followed the last step.
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vk.sdk.VKApiService;
import com.vk.sdk.VKOpenAuthActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import game.GameTest;
import game.NativeGame;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;

public class VkConnectorTest extends GameTest {
	/**
	 * Wall url prefix of owner -100, so WALL + 5 names the post that addPost(-100, 5) creates.
	 */
	private static final String WALL = "https://vk.com/wall-100_";
	private ActivityController<BattleTanksActivity> app;

	@Before
	public void start() {
		app = launch();
		// Drops the state reports made while launching, so that a test sees only its own calls.
		NativeGame.clear();
	}

	/** The game asks for login; the screen the app started answers back through the activity, as Android does. */
	private void answerLogin() {
		// Network 2 is VK; the connector starts the login screen for a result instead of answering
		// at once.
		JniBridge.login(2);
		idle();
		ShadowActivity.IntentForResult started = shadowOf(app.get()).getNextStartedActivityForResult();
		// The screen is built from the very intent the app sent, so it answers as VKApiService was
		// set up: signed in or denied.
		Activity screen = Robolectric.buildActivity(VKOpenAuthActivity.class, started.intent).create().get();
		shadowOf(app.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		idle();
	}

	private void logIn() {
		VKApiService.signIn(7);
		answerLogin();
		// Forgets the login report, so the next assertCalls holds only the answer to the request
		// under test.
		NativeGame.clear();
	}

	/** The app is closed and started in a new process: only the saved token is left. */
	private void restart() {
		app.pause().stop().destroy();
		VKApiService.reset();
		NativeGame.clear();
		app = launch();
	}

	/** What the game received about VK (network 2). */
	private static void assertCalls(String... calls) {
		List<String> vk = new ArrayList<String>();
		for (String call : NativeGame.calls()) {
			// Keeps only calls whose first argument is network 2, skipping reports for the other
			// networks.
			if (call.contains("(2, ")) {
				vk.add(call);
			}
		}
		assertEquals(Arrays.asList(calls), vk);
	}

	@Test
	public void loginIsReportedSavedAndRestoredWithoutTheScreen() {
		VKApiService.signIn(7);
		answerLogin();
		assertCalls("JniBridge.setSocialNetState(2, 1)");
		restart();
		// The relaunch first reports 0, as every launch does, then 1 from the saved token, without
		// any screen.
		assertCalls("JniBridge.setSocialNetState(2, 0)", "JniBridge.setSocialNetState(2, 1)");
		assertNull(shadowOf(app.get()).getNextStartedActivityForResult());
	}

	@Test
	public void deniedAccessOrAnExpiredTokenGivesState0() throws Exception {
		// With no signIn the screen denies access, giving state 0.
		answerLogin();
		assertCalls("JniBridge.setSocialNetState(2, 0)");
		// The token lives 1 second and the 1100 ms sleep outlasts it, so the relaunch reports 0 at
		// start and 0 again for the expired token.
		VKApiService.tokenLifetime = 1;
		logIn();
		Thread.sleep(1100);
		restart();
		assertCalls("JniBridge.setSocialNetState(2, 0)", "JniBridge.setSocialNetState(2, 0)");
	}

	@Test
	public void getUserIdSendsTheTokensUser() {
		logIn();
		JniBridge.getUserId(2);
		idle();
		assertCalls("JniBridge.setSocialNetUserId(2, 7)");
	}

	@Test
	public void getFriendsIdsSendsFriendsWhoUseTheApp() {
		VKApiService.addAppFriends(7, 12, 34, 56);
		logIn();
		JniBridge.getFriendsIds(2);
		idle();
		assertCalls("JniBridge.setFriendsIds(2, 12;34;56)");
	}

	@Test
	public void likePostLikesThePost() {
		VKApiService.Post post = VKApiService.addPost(-100, 5);
		logIn();
		// Likes take the "owner_post" id form, here owner -100 and post 5.
		JniBridge.likePost(2, "-100_5");
		idle();
		assertEquals(Collections.singleton(7), post.likes);
	}

	@Test
	public void checkLikeForPostSendsOnlyALikedPost() {
		VKApiService.addPost(-100, 5).likes.add(7);
		VKApiService.addPost(-100, 6).likes.add(8);
		logIn();
		JniBridge.checkLikeForPost(2, "-100_5");
		// Post 6 is liked only by user 8, not by the logged-in user 7, so it gets no reply.
		JniBridge.checkLikeForPost(2, "-100_6");
		idle();
		assertCalls("JniBridge.setPostLiked(2, -100_5)");
	}

	@Test
	public void sharePostRepostsThePost() {
		VKApiService.Post post = VKApiService.addPost(-100, 5);
		logIn();
		JniBridge.sharePost(2, WALL + 5);
		idle();
		assertEquals(Collections.singleton(7), post.reposts);
	}

	@Test
	public void checkShareForPostSendsOnlyARepostedPost() {
		VKApiService.addPost(-100, 5).reposts.add(7);
		VKApiService.addPost(-100, 6).reposts.add(8);
		logIn();
		JniBridge.checkShareForPost(2, WALL + 5);
		JniBridge.checkShareForPost(2, WALL + 6);
		idle();
		assertCalls("JniBridge.setPostShared(2, " + WALL + "5)");
	}

	@Test
	public void loadPhotosForUsersSendsTheirPhotos() {
		VKApiService.addUser(7, "http://img/7.jpg");
		VKApiService.addUser(9, "http://img/9.jpg");
		logIn();
		// Ids go in comma-separated; the answer pairs each id with its url as "id,url", joined by
		// ";".
		JniBridge.loadPhotosForUsers(2, "7,9");
		idle();
		assertCalls("JniBridge.loadUsersPhotosByUrls(2, 7,http://img/7.jpg;9,http://img/9.jpg)");
	}

	@Test
	public void aRequestBeforeLoginIsDropped() {
		VKApiService.addAppFriends(7, 12);
		// Sent with no login, so nothing at all reaches the game for network 2.
		JniBridge.getFriendsIds(2);
		idle();
		assertCalls();
	}

	@Test
	public void aCaptchaIsShownInsteadOfTheAnswer() {
		VKApiService.addAppFriends(7, 12);
		logIn();
		VKApiService.requireCaptcha("http://captcha/1.jpg");
		JniBridge.getFriendsIds(2);
		idle();
		assertCalls();
		// The friends answer never comes; instead an alert dialog shows the captcha url as its
		// message.
		assertEquals("http://captcha/1.jpg", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
