/*
 * Checks how StatisticsManager turns game calls into queued statistics requests, dispatcher
 * messages, log lines, billing queries, purchases and calls back into the game. Each test launches
 * the app and then listens to the shared dispatcher. Queued requests are compared with the
 * transfer manager's send buffer, entry by entry, in the order they were queued. Calls back to the
 * game are read from NativeGame, which is cleared before the step under test.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import game.GameTest;
import game.NativeGame;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSLocalPushService;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSSendFeedbackActivity;
import ru.pelraro.mrgservice.MRGSTransferManager;
import ru.pelraro.mrgservice.MRGSUsers;

public class StatisticsManagerTest extends GameTest {
	/**
	 * Messages dispatched after start(), in arrival order.
	 */
	private final List<IMessage> messages = new ArrayList<IMessage>();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Launches the app and listens to the messages after it. */
	private BattleCoreActivity start() {
		BattleCoreActivity activity = launch().get();
		// The receiver is registered after launch, so messages sent during launch are not
		// recorded. Returning false lets the dispatch go on to later receivers.
		SharedMessageDispatcher.getInstance().addReceiver(new IMessageReceiver() {
			@Override
			public boolean handleMessage(IMessage message) {
				messages.add(message);
				return false;
			}
		});
		return activity;
	}

	/** An entry of the send buffer: the action and its fields. */
	private static MRGSMap sent(String action, Object... fields) {
		MRGSMap post = new MRGSMap();
		// Fields alternate key and value; an odd count would index past the end.
		for (int i = 0; i < fields.length; i += 2) {
			post.put(fields[i], fields[i + 1]);
		}
		// The action sits in a GET map and the fields in a POST map, the shape each queued request
		// is expected to have.
		MRGSMap entry = new MRGSMap("GET", new MRGSMap("action", action));
		entry.put("POST", post);
		return entry;
	}

	@Test
	public void authorizeRegistersANewPlayerOnceThenLogout() {
		start();
		StatisticsManager.authorize(42);
		StatisticsManager.authorize(42);

		// Only the first authorize of a new id registers it. That gives one USER_REGISTERED, then
		// one AuthorizationMessage per call, three messages in all.
		assertEquals("CoreMessageType.USER_REGISTERED", messages.get(0).getType());
		assertEquals(42, ((AuthorizationMessage) messages.get(1)).getGameId());
		assertEquals(42, ((AuthorizationMessage) messages.get(2)).getGameId());
		assertEquals(3, messages.size());
		assertEquals(Arrays.asList(sent("registerNewUser", "userId", "42"), sent("authorization", "userId", "42"),
				sent("authorization", "userId", "42")), MRGSTransferManager._sendingBuffer);
		// The numeric id is stored and sent as the string "42".
		assertEquals("42", MRGSUsers.instance().getCurrentUserId());

		new StatisticsManager().logout();
		assertNull(MRGSUsers.instance().getCurrentUserId());
	}

	@Test
	public void metricsAndTheCheaterMarkAreQueuedAndMessagesLogged() {
		start();
		StatisticsManager.sendMetric(7, 3, 2, 9);
		// A game error becomes metric 204 with value 1 and level 1, carrying the error code 600 as
		// objectId.
		StatisticsManager.sendGameErrorMetric(600);
		// Want 100 against have 50 marks the user as a cheater.
		StatisticsManager.sendPlayerStatistics(100, 50);
		// The log line goes to the error log under the activity's tag and adds nothing to the send
		// buffer.
		StatisticsManager.logMessage("from the game");

		assertEquals(Arrays.asList(sent("metric", "metricId", 7, "value", 3, "level", 2, "objectId", 9),
				sent("metric", "metricId", 204, "value", 1, "level", 1, "objectId", 600),
				sent("markUserAsCheater", "want", 100, "have", 50)), MRGSTransferManager._sendingBuffer);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BattleCoreActivity.TAG);
		ShadowLog.LogItem last = logs.get(logs.size() - 1);
		assertEquals(Log.ERROR, last.type);
		assertEquals("from the game", last.msg);
	}

	@Test
	public void billingAvailabilityAndProductsReachTheGameAsSkuPricePairs() {
		start();
		// Billing stays unavailable until a service answers the billing bind intent within the
		// store package.
		assertFalse(StatisticsManager.isBillingAvailable());
		ResolveInfo billing = new ResolveInfo();
		billing.serviceInfo = new ServiceInfo();
		billing.serviceInfo.packageName = "com.android.vending";
		billing.serviceInfo.name = "BillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
				"com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), billing);
		assertTrue(StatisticsManager.isBillingAvailable());

		NativeGame.clear();
		StatisticsManager.getProductsInfo("a;b");
		idle();
		// With no store items, nothing reaches the game.
		assertEquals(Collections.emptyList(), NativeGame.calls());

		MRGSBilling.addStoreItem("a", "0.99");
		MRGSBilling.addStoreItem("b", "1.99");
		MRGSBilling.addStoreItem("c", "4.99");
		StatisticsManager.getProductsInfo("b;a;");
		idle();
		// Products come back in the requested order as sku;price pairs. The trailing empty entry
		// and the unrequested "c" are dropped.
		assertEquals(Arrays.asList("StatisticsManager.updateProducts(b;1.99;a;0.99)"), NativeGame.calls());
	}

	@Test
	public void aPurchaseFailsUnpaidAndCompletesWhenPaid() {
		start();
		MRGSBilling.addStoreItem("a", "0.99");
		NativeGame.clear();
		StatisticsManager.buy("a");

		List<MRGSMap> buffer = MRGSTransferManager._sendingBuffer;
		// An unpaid purchase queues error metric 204 with objectId 501 and an exception report,
		// and dispatches no message.
		assertEquals(sent("metric", "metricId", 204, "value", 1, "level", 1, "objectId", 501), buffer.get(0));
		assertEquals(sent("handleException", "exception", "[Billing] Purchase of a was not paid"), buffer.get(1));
		assertTrue(messages.isEmpty());

		MRGSBilling.markPaid("a");
		StatisticsManager.buy("a");
		assertEquals("a", ((PurchaseCompleteMessage) messages.get(0)).getItem().sku);
		assertEquals(Arrays.asList("StatisticsManager.setFastExchange()"), NativeGame.calls());
		// A paid purchase queues nothing more. It dispatches PurchaseCompleteMessage and calls
		// setFastExchange in the game.
		assertEquals(2, buffer.size());

		StatisticsManager.buy("unknown");
		// An unknown sku uses objectId 500 instead of 501.
		assertEquals(sent("metric", "metricId", 204, "value", 1, "level", 1, "objectId", 500), buffer.get(2));
		assertEquals(sent("handleException", "exception", "[MRGS] The store has no item unknown"), buffer.get(3));
	}

	@Test
	public void openSupportOpensTheForm() {
		start();
		StatisticsManager.openSupport();
		idle();
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals(MRGSSendFeedbackActivity.class.getName(), form.getComponent().getClassName());
	}

	@Test
	public void withPushOnInitPushAndTheLocalPushServiceGetTheirDelegates() {
		BattleCoreActivity activity = start();
		assertNull(MRGSPushNotificationHandler._delegate);
		assertNull(MRGSLocalPushService._delegate);

		Configuration.MRGS_PUSH_ENABLED = true;
		// init is called again by hand so that it runs with push enabled.
		new StatisticsManager().init(activity);
		assertNotNull(MRGSPushNotificationHandler._delegate);
		assertNotNull(MRGSLocalPushService._delegate);
		// With push on, init also starts the registration service with the configured sender id.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
	}
}
