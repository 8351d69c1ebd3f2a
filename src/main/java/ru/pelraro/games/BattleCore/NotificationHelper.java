/*
 * Schedules local notifications as AlarmManager broadcasts to the receiver class provided by the
 * activity, and cancels them. Each alarm gets the next value of a shared counter as both an extra
 * and its data URI. Because every PendingIntent uses request code 0, the data URI is what keeps
 * them apart. Cancelling walks the ids upward from 1 until one is missing, then resets the
 * counter.
 */
package ru.pelraro.games.BattleCore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NotificationHelper
{
	/**
	 * Last id handed out; the first id after a reset is 1.
	 */
	private static int notificationIdSequence = 0;
	
	public static void cancelAllNotifications()
	{
		Log.d("NotificationHelper", "Cancel all notifications");
		Context appContext = CustomApplication.getAppContext();
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(appContext, BattleCoreActivity.getActivity().getNotificationsReceiverClass());
		// Stops at the first id with no pending intent, so ids after a gap are not reached; at
		// most 99 ids are checked.
		for (int i = 1; i < 100; i++)
		{
			notificationIntent.setData(Uri.parse(String.valueOf(i)));
			PendingIntent pIntent = PendingIntent.getBroadcast(appContext,
					0, notificationIntent,
					PendingIntent.FLAG_NO_CREATE);
			if (pIntent == null)
			{
				Log.d("NotificationHelper", "break i=" + i);
				break;
			}
			Log.d("NotificationHelper", "pIntent.cancel() i=" + i);

			alarmManager.cancel(pIntent);
			pIntent.cancel();
		}

		// Reset so the next notification starts again at id 1.
		notificationIdSequence = 0;
	}
	
	public static void postNotification(String caption, String message, int notifyAfterSeconds)
	{
		// The 1000L multiply is done in long, so 3600 seconds gives now plus 3,600,000 ms with no
		// int overflow.
		long notifyTime = System.currentTimeMillis() + notifyAfterSeconds * 1000L;

		if (notifyTime > 0)
		{
			Context appContext = CustomApplication.getAppContext();
			AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

			// notification's data to send to receiver
			Intent notificationIntent = new Intent(appContext, BattleCoreActivity.getActivity().getNotificationsReceiverClass());
			notificationIntent.putExtra("NOTIFICATION_TITLE", caption);
			notificationIntent.putExtra("NOTIFICATION_TEXT", message);
			notificationIntent.putExtra("NOTIFICATION_ID", ++notificationIdSequence);
			notificationIntent.setData(Uri.parse(String.valueOf(notificationIdSequence)));
			Log.d("NotificationHelper", "set alarm notification: " + message + ", id :" + notificationIdSequence);

			PendingIntent pIntent = PendingIntent.getBroadcast(appContext,
					0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.set(AlarmManager.RTC_WAKEUP, notifyTime, pIntent);
		}
	}
}
