/*
 * Checks that launching BattleTanksActivity builds the game view with a loader over it, starts
 * MRGService, and has each social connector report logged out. It also checks that the China build
 * registers no connector, and that Android lifecycle events and activity results reach the message
 * receivers in the order they happen. GameTest supplies launch and recordMessages, and each test
 * reads NativeGame's call log and the recorded message names.
 */
package ru.pelraro.games.BattleTanks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import game.GameTest;
import game.NativeGame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.mrgservice.MRGService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BattleTanksActivityTest extends GameTest {

	@Test
	public void launchShowsTheLoaderOverTheGameAndSendsTheConnectorsStates() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BattleTanksApplication);
		List<String> messages = recordMessages();

		BattleTanksActivity activity = launch().get();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content view's first child is the game's frame; its child at index 1 holds the
		// ProgressBar and is drawn over the game at index 0.
		FrameLayout game = (FrameLayout) content.getChildAt(0);
		assertEquals(2, game.getChildCount());
		assertTrue(((ViewGroup) game.getChildAt(1)).getChildAt(0) instanceof ProgressBar);
		assertNotNull(MRGService.instance());
		assertEquals(Arrays.asList("CoreMessageType.INIT_FRAMEWORKS", "CoreMessageType.ON_START",
				"CoreMessageType.ON_RESUME"), messages);
		List<String> calls = NativeGame.calls();
		// Networks 1, 2 and 3 each report state 0 at launch; containsAll ignores the order and any
		// other calls.
		assertTrue(calls.containsAll(Arrays.asList("JniBridge.setSocialNetState(1, 0)",
				"JniBridge.setSocialNetState(2, 0)", "JniBridge.setSocialNetState(3, 0)")));
	}

	@Test
	public void theChinaVersionRegistersNoConnectors() {
		// Set before launch, since the connectors are registered while launching.
		Configuration.VERSION_FOR_CHINA = true;

		launch();

		assertTrue(NativeGame.calls().isEmpty());
	}

	@Test
	public void lifecycleReachesTheReceivers() {
		List<String> messages = recordMessages();
		ActivityController<BattleTanksActivity> controller = launch();
		BattleTanksActivity activity = controller.get();
		// Drops the launch messages, so only those caused below are compared.
		messages.clear();

		Intent screen = new Intent(activity, Activity.class);
		activity.startActivityForResult(screen, 5);
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent());
		// Saving state comes before pause, so SaveInstanceStateMessage is expected before
		// ON_PAUSE.
		controller.saveInstanceState(new Bundle()).pause().stop().destroy();

		assertEquals(Arrays.asList("OnActivityResultMessage.MESSAGE_TYPE",
				"SaveInstanceStateMessage.MESSAGE_TYPE", "CoreMessageType.ON_PAUSE",
				"CoreMessageType.ON_STOP", "CoreMessageType.ON_DESTROY"), messages);
	}
}
