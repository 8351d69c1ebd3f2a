/*
 * Checks that the Tapjoy module connects when the activity starts and then follows it. It pauses
 * and resumes with the activity, takes the player id on authorization, reports purchase and
 * tutorial actions, and opens the offers wall. Its state is read back from the TapjoyConnect
 * instance.
 */
package ru.pelraro.games.BattleCore.modules;

import android.content.Intent;

import com.tapjoy.TJCOffersActivity;
import com.tapjoy.TapjoyConnect;

import game.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;
import ru.pelraro.mrgservice.MRGSBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TapjoyModuleTest extends GameTest {

	@Test
	public void connectsOnStartAndFollowsTheActivity() {
		ActivityController<BattleTanksActivity> controller = launch();
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();

		// The connection uses the configured app id and key, videos disabled, and the application
		// context.
		assertEquals("YOUR_TAPJOY_APP_ID", tapjoy.appId);
		assertEquals("YOUR_TAPJOY_SECRET_KEY", tapjoy.secretKey);
		assertEquals("true", tapjoy.flags.get("disable_videos"));
		assertEquals(RuntimeEnvironment.getApplication(), tapjoy.context);
		controller.pause();
		assertTrue(tapjoy.paused);
		controller.resume();
		assertFalse(tapjoy.paused);

		StatisticsManager.authorize(4711);
		// The numeric game id is passed on as the string "4711".
		assertEquals("4711", tapjoy.userId);
	}

	@Test
	public void reportsPaidPurchasesFromTheMinimumPriceAndTheTutorial() {
		launch();
		for (String sku : Arrays.asList("com.my.irondesert.diamonds550", "cheap", "unpriced")) {
			// Each item is added with no store price and marked paid, so each buy completes.
			MRGSBilling.addStoreItem(sku, null);
			MRGSBilling.markPaid(sku);
		}
		// "cheap" is given 0.99 in the sku-to-price table; "unpriced" gets no entry there.
		Configuration.getSkuToPrice().put("cheap", 0.99);

		StatisticsManager.buy("com.my.irondesert.diamonds550");
		StatisticsManager.buy("cheap");
		StatisticsManager.buy("unpriced");
		idle();
		// Of the three paid purchases, exactly one produces the purchase action.
		assertEquals(Collections.singletonList("YOUR_TAPJOY_PURCHASE_ACTION_ID"),
				TapjoyConnect.getTapjoyConnectInstance().completedActions);

		JniBridge.tutorialCompleted();
		// The tutorial action is appended after the purchase action, at index 1.
		assertEquals("YOUR_TAPJOY_TUTORIAL_ACTION_ID",
				TapjoyConnect.getTapjoyConnectInstance().completedActions.get(1));
	}

	@Test
	public void showsTheOffersWall() {
		launch();

		StatisticsManager.showTapjoyOffers();

		Intent offers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TJCOffersActivity.class.getName(), offers.getComponent().getClassName());
	}
}
