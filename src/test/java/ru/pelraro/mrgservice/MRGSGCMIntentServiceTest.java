/*
 * Tests push handling: GCM intents are broadcast to the app, whose receiver starts
 * MRGSGCMIntentService, which the test then runs by hand. A registration queues the device token
 * in MRGSTransferManager's sending buffer. A received push is passed to the delegate, and it is
 * shown as a notification only when the activity is paused or was never started. The sender id is
 * taken from MRGService when it is set, and from the settings file when it is not.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import game.GameTest;
import ru.pelraro.games.BattleTanks.BattleTanksActivity;

public class MRGSGCMIntentServiceTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Delegate calls recorded as "kind id title message silent", compared as whole strings.
	 */
	private final List<String> told = new ArrayList<String>();
	private final MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate =
			new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
		@Override
		public void clickOnNotification(int id, String title, String message, boolean silent) {
			told.add("click " + id + " " + title + " " + message + " " + silent);
		}

		@Override
		public void receivedNotification(int id, String title, String message, boolean silent) {
			told.add("received " + id + " " + title + " " + message + " " + silent);
		}
	};

	/** GCM broadcasts the intent to the app; the phone runs the service that the app's receiver starts. */
	private void deliver(Intent intent) {
		// The category is the package name, so that the app's own GCM receiver matches the
		// broadcast.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		idle();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// The newest started service is the one this broadcast caused; earlier deliveries leave
		// theirs in the list.
		Intent service = started.get(started.size() - 1);
		assertEquals(MRGSGCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services, so the service is created and started by hand
		// with flags 0 and start id 1.
		Robolectric.buildService(MRGSGCMIntentService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void aRegistrationQueuesTheDeviceToken() {
		launch();
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"));

		assertEquals(1, MRGSTransferManager._sendingBuffer.size());
		MRGSMap sent = MRGSTransferManager._sendingBuffer.get(0);
		assertEquals(new MRGSMap("action", "deviceToken"), sent.get("GET"));
		// The token travels in the POST part, while the GET part names the action.
		assertEquals("token-1", ((MRGSMap) sent.get("POST")).get("deviceToken"));
	}

	@Test
	public void aPushTellsTheDelegateAndIsShownOnlyWhileTheAppIsNotActive() {
		ActivityController<BattleTanksActivity> controller = launch();
		MRGService.instance().initPush(delegate);
		// The notification title is expected to be the app's label.
		String title = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ref", "7")
				.putExtra("aps", "{\"alert\":\"Your tank is ready\",\"sound\":\"default\"}");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		deliver(push);
		// While the activity is resumed, the delegate hears the push with silent false, and
		// nothing is posted.
		assertEquals(Arrays.asList("received 7 " + title + " Your tank is ready false"), told);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// Once paused, the app is not active, so the same push is also posted, with the id taken
		// from "ref" (7).
		controller.pause();
		deliver(push);
		assertEquals(2, told.size());
		Notification shown = shadowOf(notifications).getNotification(7);
		assertEquals(title, shadowOf(shown).getContentTitle().toString());
		assertEquals("Your tank is ready", shadowOf(shown).getContentText().toString());

	}

	@Test
	public void aPushToAProcessWhereTheGameNeverStartedIsShown() {
		// Without launch, MRGService.instance() was never set up, yet the push with ref 8 is still
		// shown.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ref", "8")
				.putExtra("aps", "{\"alert\":\"Come back\"}"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Come back", shadowOf(shadowOf(notifications).getNotification(8)).getContentText().toString());
	}

	@Test
	public void theSenderIdComesFromTheServiceElseFromTheSettingsFile() {
		launch();
		MRGService.instance()._pushNotifications = "4242";
		assertArrayEquals(new String[] { "4242" }, new MRGSGCMIntentService().getSenderIds(app));

		MRGService.instance()._pushNotifications = null;
		// With no id from the service, the value in the settings file is used.
		assertArrayEquals(new String[] { "YOUR_GCM_SENDER_ID" }, new MRGSGCMIntentService().getSenderIds(app));
	}
}
