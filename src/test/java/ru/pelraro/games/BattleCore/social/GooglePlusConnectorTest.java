/*
 * Checks the Play Games connector, network 3, from sign-in through leaderboards, achievements,
 * quests and people. Each test launches with nobody signed in. Sign-in is then started through
 * JniBridge.login(3) or an open call, and the sign-in screen is answered by setting the
 * GamesService player and delivering the result. What reached each side is read from NativeGame
 * calls and the GamesService collections. Stopping the activity is used to disconnect a signed-in
 * player.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.SignInActivity;
import com.google.android.gms.games.GamesActivity;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.zip.CRC32;

import game.GameTest;
import game.NativeGame;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play Games as the game uses it. Quest states: 2 open, 3 completed, 4 expired, 6 accepted;
 * milestone states: 1 not started, 2 not completed, 3 completed and not claimed.
 */
public class GooglePlusConnectorTest extends GameTest {

	private ActivityController<BattleTanksActivity> app;
	private ShadowActivity screen;

	/** Nobody is signed in, so the connection made on start fails quietly (state 0). */
	private void start() {
		app = launch();
		screen = shadowOf(app.get());
		NativeGame.clear();
	}

	/** The player answers the sign-in screen the app started, signed in as player (null: nobody). */
	private void answerSignIn(String player, int resultCode) {
		Intent signIn = screen.getNextStartedActivityForResult().intent;
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		// The player is set before the result is delivered, so the sign-in sees it. Null with
		// RESULT_OK still fails.
		GamesService.player = player;
		screen.receiveResult(signIn, resultCode, null);
		idle();
	}

	private void signIn() {
		JniBridge.login(3);
		idle();
		answerSignIn("p1", Activity.RESULT_OK);
		NativeGame.clear();
	}

	private static Quest quest(String id, int state, String eventId, int milestoneState, long progress) {
		// Each quest has one milestone, named "m" plus the quest id, with a target of 10 against
		// the given progress.
		return new Quest(id, "Quest " + id, state, 0L, new Milestone("m" + id, eventId, milestoneState, progress, 10));
	}

	private static GoogleQuest googleQuest(String eventId, int progress) {
		GoogleQuest quest = new GoogleQuest();
		quest.setEventId(eventId);
		quest.setGoogleProgress(progress);
		return quest;
	}

	private static long crc(String hashData) {
		CRC32 crc = new CRC32();
		// getBytes uses the platform charset. getValue gives the unsigned 32-bit checksum in a
		// long, in the form newQuestsAvailable is expected to print.
		crc.update(hashData.getBytes());
		return crc.getValue();
	}

	@Test
	public void signInSendsStateRatingAchievementsAndQuests() {
		// q2 is listed before q1, yet the hash puts q1 first. q3 is accepted at progress 3, and q5
		// is expired.
		GamesService.quests.addAll(Arrays.asList(quest("q2", 2, "e2", 1, 0), quest("q3", 6, "e3", 2, 3),
				quest("q1", 2, "e1", 1, 0), quest("q4", 3, "e4", 3, 10), quest("q5", 4, "e5", 2, 1)));
		start();
		JniBridge.login(3);
		idle();
		// The calls follow in a fixed order: state, rating sync, achievement sync, each completed
		// quest, the open-quests hash with false, then accepted quests as id/event/progress.
		answerSignIn("p1", Activity.RESULT_OK);
		// Open quests make the hash, sorted by id; the completed one is reported, the accepted one
		// goes with its progress, the expired one is not loaded.
		assertEquals(Arrays.asList("JniBridge.setSocialNetState(3, 1)", "GooglePlusConnector.synchronizeRating()",
				"GooglePlusConnector.synchronizeAchievements()", "GooglePlusConnector.onQuestCompleted(q4)",
				"GooglePlusConnector.newQuestsAvailable(" + crc("q1e1q2e2") + ", false)",
				"GooglePlusConnector.loadGoogleQuests([q3/e3/3])"), NativeGame.calls());
	}

	@Test
	public void signInFailsWhenCancelledOrWhenNobodySignedIn() {
		start();
		JniBridge.login(3);
		idle();
		answerSignIn(null, Activity.RESULT_CANCELED);
		JniBridge.login(3);
		idle();
		answerSignIn(null, Activity.RESULT_OK);
		// A cancelled screen and an accepted one with no player both report state 0.
		assertEquals(Arrays.asList("JniBridge.setSocialNetState(3, 0)", "JniBridge.setSocialNetState(3, 0)"),
				NativeGame.calls());
	}

	/** Signs in, then, signed in but stopped (disconnected), reconnects, then opens the screen. */
	private void assertOneStepPerCall(Runnable open, String shown, int requestCode) {
		start();
		open.run();
		answerSignIn("p1", Activity.RESULT_OK);
		// Stopping disconnects the client while the player stays signed in.
		app.pause().stop();
		NativeGame.clear();
		open.run();
		idle();
		// The second call only reconnects: no screen starts, and the game hears state 1 again.
		assertNull(screen.getNextStartedActivityForResult());
		assertEquals("JniBridge.setSocialNetState(3, 1)", NativeGame.calls().get(0));
		open.run();
		ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
		assertEquals(GamesActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(shown, started.intent.getAction());
		// The third call, now connected, opens the screen with the given action and request code.
		assertEquals(requestCode, started.requestCode);
	}

	@Test
	public void openLeaderboardTakesOneStepPerCall() {
		assertOneStepPerCall(new Runnable() {
			@Override
			public void run() {
				GooglePlusConnector.openLeaderboard();
			}
		}, "leaderboard", 13245733);
	}

	@Test
	public void openAchievementsTakesOneStepPerCall() {
		assertOneStepPerCall(new Runnable() {
			@Override
			public void run() {
				GooglePlusConnector.openAchievements();
			}
		}, "achievements", 43561354);
	}

	@Test
	public void openQuestUITakesOneStepPerCall() {
		assertOneStepPerCall(new Runnable() {
			@Override
			public void run() {
				GooglePlusConnector.openQuestUI();
			}
		}, "quests", 123);
	}

	@Test
	public void submitScoreGoesToTheExpLeaderboard() {
		start();
		signIn();
		// The score is stored under the configured leaderboard id.
		assertTrue(GooglePlusConnector.submitScore(1500));
		assertEquals(Long.valueOf(1500), GamesService.scores.get("YOUR_GOOGLE_PLAY_GAMES_ID"));
	}

	@Test
	public void submitRatingGoesToTheRatingLeaderboard() {
		start();
		signIn();
		assertTrue(GooglePlusConnector.submitRating(1200));
		assertEquals(Long.valueOf(1200), GamesService.scores.get(""));
	}

	@Test
	public void unlockAchievementUnlocksIt() {
		start();
		signIn();
		assertTrue(GooglePlusConnector.unlockAchievement("a1"));
		assertEquals(Collections.singleton("a1"), GamesService.unlocked);
	}

	@Test
	public void setAchievementStepsSetsThem() {
		start();
		signIn();
		assertTrue(GooglePlusConnector.setAchievementSteps("a2", 4));
		assertEquals(Integer.valueOf(4), GamesService.steps.get("a2"));
	}

	@Test
	public void nothingIsSentSignedOutOrDisconnectedOrForStepsAtOrBelowZero() {
		GamesService.people.add("a");
		GamesService.quests.add(quest("q4", 3, "e4", 3, 10));
		start();
		// While signed out, every call returns false and nothing reaches GamesService or the game.
		assertFalse(GooglePlusConnector.submitScore(1));
		assertFalse(GooglePlusConnector.submitRating(1));
		assertFalse(GooglePlusConnector.unlockAchievement("a1"));
		assertFalse(GooglePlusConnector.setAchievementSteps("a2", 4));
		GooglePlusConnector.incrementQuestsProgress(Arrays.asList(googleQuest("e4", 1)));
		GooglePlusConnector.claimReward("q4");
		JniBridge.getUserId(3);
		JniBridge.getFriendsIds(3);
		idle();
		assertTrue(NativeGame.calls().isEmpty());
		signIn();
		// Zero and negative steps still return true but record no steps.
		assertTrue(GooglePlusConnector.setAchievementSteps("a2", 0));
		assertTrue(GooglePlusConnector.setAchievementSteps("a2", -1));
		app.pause().stop();
		// After stop the connector is disconnected and refuses again.
		assertFalse(GooglePlusConnector.submitScore(1));
		assertFalse(GooglePlusConnector.unlockAchievement("a1"));
		assertTrue(GamesService.scores.isEmpty() && GamesService.unlocked.isEmpty() && GamesService.steps.isEmpty()
				&& GamesService.events.isEmpty() && GamesService.claimed.isEmpty());
	}

	@Test
	public void returningFromTheQuestScreenRetrievesQuestsWithSaveNewhash() {
		GamesService.quests.add(quest("q1", 2, "e1", 1, 0));
		start();
		signIn();
		GooglePlusConnector.openQuestUI();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// An OK result from the quest screen sends the open-quests hash with true.
		assertEquals(Arrays.asList("GooglePlusConnector.newQuestsAvailable(" + crc("q1e1") + ", true)"),
				NativeGame.calls());
	}

	@Test
	public void onlyTheQuestScreenRetrievesAndNoOpenQuestsHashZero() {
		start();
		signIn();
		GooglePlusConnector.openLeaderboard();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		GooglePlusConnector.openQuestUI();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The leaderboard result sends nothing. The quest screen answers even when cancelled, and
		// with no open quests the hash is 0.
		assertEquals(Arrays.asList("GooglePlusConnector.newQuestsAvailable(0, true)"), NativeGame.calls());
	}

	@Test
	public void incrementQuestsProgressIncrementsEachEntrysEvent() {
		start();
		signIn();
		GooglePlusConnector.incrementQuestsProgress(Arrays.asList(googleQuest("e3", 2), googleQuest("e3", 1)));
		// Two entries for the same event add up: 2 + 1 = 3.
		assertEquals(Integer.valueOf(3), GamesService.events.get("e3"));
	}

	@Test
	public void aQuestCompletedByItsEventReachesTheGame() {
		GamesService.quests.add(quest("q3", 6, "e3", 2, 8));
		start();
		signIn();
		GooglePlusConnector.incrementQuestsProgress(Arrays.asList(googleQuest("e3", 2)));
		// Progress 8 + 2 reaches the milestone's target of 10, so the game hears that q3 is
		// completed.
		assertEquals(Arrays.asList("GooglePlusConnector.onQuestCompleted(q3)"), NativeGame.calls());
	}

	@Test
	public void claimRewardClaimsTheQuestsCurrentMilestone() {
		GamesService.quests.add(quest("q4", 3, "e4", 3, 10));
		start();
		signIn();
		GooglePlusConnector.claimReward("q4");
		// The reward claimed is the quest's milestone, "mq4".
		assertEquals(Arrays.asList("mq4"), GamesService.claimed);
	}

	@Test
	public void getUserIdSendsThePlayersId() {
		start();
		signIn();
		JniBridge.getUserId(3);
		idle();
		// The id sent is the signed-in player, p1.
		assertEquals(Arrays.asList("JniBridge.setSocialNetUserId(3, p1)"), NativeGame.calls());
	}

	@Test
	public void getFriendsIdsSendsTheVisiblePeopleOnlyOnSuccess() {
		GamesService.people.addAll(Arrays.asList("a", "b"));
		start();
		signIn();
		JniBridge.getFriendsIds(3);
		idle();
		// Visible people are joined with a trailing ";".
		assertEquals(Arrays.asList("JniBridge.setFriendsIds(3, a;b;)"), NativeGame.calls());

		NativeGame.clear();
		GamesService.peopleStatusCode = 7;
		JniBridge.getFriendsIds(3);
		idle();
		// With status code 7 the call sends nothing to the game.
		assertEquals(Collections.emptyList(), NativeGame.calls());
	}
}
