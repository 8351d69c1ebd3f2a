/*
 * Checks that a posted notification becomes an alarm whose broadcast shows the notification only
 * while the app is not in the foreground, and that cancelling removes the pending alarm. The
 * alarm's saved intent is captured once and re-sent by hand. Between the two sends, the importance
 * of the app's process is switched.
 */
package ru.pelraro.games.BattleCore;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import game.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;

import ru.pelraro.games.BattleTanks.BattleTanksActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationHelperTest extends GameTest {

	@Test
	public void aPostedNotificationShowsOnlyInTheBackgroundAndIsCancelled() {
		BattleTanksActivity activity = launch().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = CustomApplication.getNotificationManager();
		long now = ShadowSystem.currentTimeMillis();

		NotificationHelper.postNotification("Base", "Your tanks are ready", 3600);
		// A delay of -2000000000 seconds schedules nothing, so only the first post yields an
		// alarm.
		NotificationHelper.postNotification("Base", "Gone", -2000000000);

		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The delay is given in seconds: 3600 s × 1000 = 3600000 ms after the current shadow
		// clock.
		assertEquals(now + 3600000L, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();

		ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo(
				activity.getPackageName(), 1, null);
		foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(foreground));
		activity.sendBroadcast(fired);
		idle();
		// With the process marked foreground, the broadcast shows nothing under id 1.
		assertNull(shadowOf(notifications).getNotification(1));

		// The same process entry is reused; only its importance changes before the second send.
		foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		activity.sendBroadcast(fired);
		idle();
		Notification shown = shadowOf(notifications).getNotification(1);
		assertNotNull(shown);
		assertEquals("Base", shadowOf(shown).getContentTitle());
		assertEquals("Your tanks are ready", shadowOf(shown).getContentText());
		// With auto-cancel set, the notification is dismissed when the user taps it.
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		NotificationHelper.cancelAllNotifications();
		// cancelAllNotifications also clears the scheduled alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
