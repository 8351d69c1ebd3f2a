package ru.pelraro.games.BattleCore;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Keeps the application context and the notification manager for code that has no context of its
 * own, and lets the game register its modules on create.
 */
public abstract class CustomApplication extends Application {

	private static Context appContext;
	private static NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initModules();
	}

	protected abstract void initModules();

	public static Context getAppContext() {
		return appContext;
	}

	public static NotificationManager getNotificationManager() {
		return notificationManager;
	}
}
