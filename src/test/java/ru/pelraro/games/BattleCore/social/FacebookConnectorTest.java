/*
 * Checks how the Facebook connector serves the game's social calls for network 1 through
 * JniBridge: login, posts, friends, invites, likes, shares, retries and app events. Each test
 * launches the app with a Graph user id of "100" and an empty NativeGame record. A call that needs
 * a session starts the login screen, and the answer comes back through the activity's result.
 * Results reaching the game are read from NativeGame after idle().
 */
package ru.pelraro.games.BattleCore.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookException;
import com.facebook.GraphService;
import com.facebook.LoginActivity;
import com.facebook.Session;

import java.io.EOFException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import game.GameTest;
import game.NativeGame;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.mrgservice.MRGSBilling;

public class FacebookConnectorTest extends GameTest {
	/**
	 * The post object is left open, so each test closes it with "}" or adds a link field first.
	 */
	private static final String POST = "{\"type\":\"post\",\"title\":\"Win\",\"caption\":\"c\",\"description\":\"d\",\"icon\":\"i.png\"";
	private Activity activity;

	@Before
	public void start() {
		// Requests are served as soon as they are sent; their callbacks run at idle().
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		GraphService.userId = "100";
		activity = launch().get();
		NativeGame.clear();
	}

	/** The login screen the app started answers, delivered back to the app as Android does. */
	private void answerLogin(int resultCode) {
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The Intent passed back is empty; only the result code decides the outcome.
		shadowOf(activity).receiveResult(login.intent, resultCode, new Intent());
		idle();
	}

	private void logIn() {
		JniBridge.login(1);
		answerLogin(Activity.RESULT_OK);
		// Clearing the record here means later asserts see only the step under test.
		NativeGame.clear();
	}

	private static void assertCalls(String... calls) {
		assertEquals(Arrays.asList(calls), NativeGame.calls());
	}

	private static void dropConnection(int times) {
		for (int i = 0; i < times; i++) {
			// A FacebookException caused by EOFException makes one request fail as a dropped
			// connection; each entry is used by one attempt.
			GraphService.faults.add(new FacebookException("connection lost", new EOFException()));
		}
	}

	@Test
	public void loginIsReportedAfterTheLoginScreen() {
		JniBridge.login(1);
		answerLogin(Activity.RESULT_CANCELED);
		JniBridge.login(1);
		answerLogin(Activity.RESULT_OK);
		// The cancelled login reports state 0 and the accepted one state 1.
		assertCalls("JniBridge.setSocialNetState(1, 0)", "JniBridge.setSocialNetState(1, 1)");
	}

	@Test
	public void sendPostWaitsForLoginThenPostsToFeedAndOpenGraph() {
		JniBridge.sendPost(1, POST + "}");
		// With no session, the post waits for the login that sendPost started.
		assertEquals(0, GraphService.feed.size());
		answerLogin(Activity.RESULT_OK);
		JniBridge.sendPost(1, POST + ",\"link\":\"http://game/l\"}");
		JniBridge.sendPost(1, "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"battle\",\"objectUrl\":\"http://game/b\"}");
		idle();
		// After login, the waiting post (no link) goes out first, then the one with a link. The
		// og_action goes to Open Graph, not to the feed.
		assertEquals(2, GraphService.feed.size());
		assertEquals("Win", GraphService.feed.get(0).getString("name"));
		assertNull(GraphService.feed.get(0).getString("link"));
		assertEquals("http://game/l", GraphService.feed.get(1).getString("link"));
		// The action name gets the "irondesert:" prefix, and objectName "battle" becomes the key
		// that holds objectUrl.
		assertEquals("irondesert:win", GraphService.actions.get(0).getString("action"));
		assertEquals("http://game/b", GraphService.actions.get(0).getString("battle"));
	}

	@Test
	public void getFriendsIdsSendsFriendsWhoUseTheApp() {
		GraphService.friends.put("7", true);
		GraphService.friends.put("8", false);
		GraphService.friends.put("9", true);
		logIn();
		JniBridge.getFriendsIds(1);
		idle();
		// Only friends marked true (using the app) are sent, each followed by ";".
		assertCalls("JniBridge.setFriendsIds(1, 7;9;)");
	}

	@Test
	public void inviteFriendsSendsTheInvitedFriendsOrNothingOnCancel() {
		GraphService.friends.put("7", true);
		GraphService.friends.put("8", false);
		logIn();
		JniBridge.inviteFriends(1, "Join me");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		JniBridge.inviteFriends(1, "Join me");
		ShadowDialog.getLatestDialog().cancel();
		idle();
		// Confirming invites both friends, 7 and 8, whether or not they use the app, joined by ";"
		// with no trailing one. The cancelled dialog sends nothing.
		assertCalls("JniBridge.friendsWasInvitedEx(1, 7;8)");
	}

	@Test
	public void getUserIdSendsTheUsersId() {
		logIn();
		JniBridge.getUserId(1);
		idle();
		assertCalls("JniBridge.setSocialNetUserId(1, 100)");
	}

	@Test
	public void likePostLikesThePostsObject() {
		logIn();
		JniBridge.likePost(1, "100_555");
		idle();
		// From the post id "100_555", the part after the underscore is the object that gets liked.
		assertEquals(Collections.singleton("555"), GraphService.likes);
	}

	@Test
	public void checkLikeForPostSendsOnlyALikedPost() {
		GraphService.likes.add("555");
		logIn();
		JniBridge.checkLikeForPost(1, "100_555");
		JniBridge.checkLikeForPost(1, "100_556");
		idle();
		// Only the liked post is reported; the unliked one sends nothing.
		assertCalls("JniBridge.setPostLiked(1, 100_555)");
	}

	@Test
	public void sharePostSharesTheLink() {
		logIn();
		JniBridge.sharePost(1, "http://game/p");
		idle();
		assertEquals(Collections.singletonList("http://game/p"), GraphService.links);
	}

	@Test
	public void checkShareForPostSendsOnlyASharedLink() {
		GraphService.links.add("http://game/\"p\"");
		logIn();
		JniBridge.checkShareForPost(1, "http://game/\"p\"");
		JniBridge.checkShareForPost(1, "http://game/q");
		idle();
		// The link with quotes is matched and returned unchanged.
		assertCalls("JniBridge.setPostShared(1, http://game/\"p\")");
	}

	@Test
	public void droppedConnectionsAreRetriedThreeTimesOtherErrorsResetTheSession() {
		logIn();
		dropConnection(3);
		JniBridge.getUserId(1);
		idle();
		// Three dropped connections are retried, and the fourth try succeeds.
		assertCalls("JniBridge.setSocialNetUserId(1, 100)");
		NativeGame.clear();
		dropConnection(4);
		JniBridge.getFriendsIds(1);
		idle();
		// A fourth drop uses up the retries: the game gets state 0 and the session is closed.
		assertCalls("JniBridge.setSocialNetState(1, 0)");
		assertFalse(Session.getActiveSession().isOpened());

		logIn();
		GraphService.faults.add(new FacebookException("token expired"));
		JniBridge.sendPost(1, POST + "}");
		idle();
		// A fault other than a dropped connection resets the session on the first try, and the
		// post is not made.
		assertCalls("JniBridge.setSocialNetState(1, 0)");
		assertEquals(0, GraphService.feed.size());
	}

	@Test
	public void theInstallIsPublishedOnResume() {
		// Launching alone publishes the install with the configured app id.
		assertEquals(Collections.singleton("YOUR_FB_APP_ID"), GraphService.installs);
	}

	@Test
	public void aCompletedPurchaseIsLogged() {
		MRGSBilling.addStoreItem("com.my.irondesert.diamonds550", "4.99");
		MRGSBilling.markPaid("com.my.irondesert.diamonds550");
		StatisticsManager.buy("com.my.irondesert.diamonds550");
		// The paid purchase is logged with its store price and "USD".
		assertEquals(Collections.singletonList("4.99 USD"), GraphService.purchases);
	}
}
