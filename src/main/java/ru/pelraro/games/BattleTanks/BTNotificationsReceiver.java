/*
 * Posts a local notification from a broadcast, but only when no process named after this app's
 * package runs at foreground importance. onReceive first asks applicationLaunchedInForeground. If
 * that finds no match, it holds a partial wake lock while it reads title, text and id from the
 * intent extras. It then builds an auto-cancelling notification that reopens BattleTanksActivity
 * and hands it to the notification manager kept by CustomApplication.
 */
package ru.pelraro.games.BattleTanks;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.my.irondesert.R;

import java.util.List;

import ru.pelraro.games.BattleCore.CustomApplication;

public class BTNotificationsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!applicationLaunchedInForeground(context)) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The partial wake lock keeps the CPU running while the notification is built, and the
			// finally block drops it even when building or posting throws.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			wl.acquire();
			try {
				String contentText = intent.getStringExtra("NOTIFICATION_TEXT");
				String contentTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				// A missing NOTIFICATION_ID extra gives -1, so every such broadcast reuses and
				// replaces the same notification slot.
				int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
				Intent notificationIntent = new Intent(context, BattleTanksActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);

				Notification notification = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.icon).setTicker(contentText)
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setContentTitle(contentTitle).setContentText(contentText)
						.setContentIntent(contentIntent).build();
				CustomApplication.getNotificationManager()
						.notify(notificationId, notification);
			} catch (Exception e) {
				// notification failures are ignored
			} finally {
				wl.release();
			}
		}
	}

	private static boolean applicationLaunchedInForeground(Context context) {
		boolean result = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in foreground. A process
		// matches only if it is at foreground importance and its name equals the package name
		// exactly.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process != null
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& context.getPackageName().equals(process.processName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
