/*
 * Runs the game's activity. onCreate applies the subclass's configuration, puts the loader layout
 * over the game view, starts StatisticsManager and the social helper, and then broadcasts
 * INIT_FRAMEWORKS. Each later lifecycle call, and each saved state and activity result, goes to
 * SharedMessageDispatcher's receivers. The static activity field, set at the start of onCreate, is
 * what the static helpers and getContext return.
 */
package ru.pelraro.games.BattleCore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;

/**
 * The game's activity: the game view with the loader over it, MRGS through StatisticsManager, and
 * every lifecycle event handed to the receivers of SharedMessageDispatcher.
 */
public abstract class BattleCoreActivity extends Cocos2dxActivity {

	public static String TAG = "BattleCoreActivity";

	/**
	 * Set by each onCreate, so it holds the most recently created instance and is null before the
	 * first one.
	 */
	private static BattleCoreActivity activity;

	/**
	 * Created in onCreate, so onResume and onPause rely on onCreate having run first.
	 */
	private StatisticsManager statisticsManager;

	public static BattleCoreActivity getActivity() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	/**
	 * Immersive mode: the navigation and status bars stay hidden until the user swipes them in.
	 */
	public static void setFlagsToHideNavigationBar() {
		// Posted to the UI thread, so callers on other threads can use it, but it reads the static
		// activity and needs onCreate to have run.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	/**
	 * Layout resource id that onCreate inflates into the base activity's frame layout, over the
	 * game view.
	 */
	public abstract int getLoaderView();

	public abstract int getNotificationIcon();

	protected abstract void initConfiguration();

	protected abstract void initSocialHelper(Bundle savedInstanceState);

	public abstract Class getNotificationsReceiverClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		// Runs before super.onCreate so the subclass's Configuration statics are set before the
		// base activity and the managers below start.
		initConfiguration();
		super.onCreate(savedInstanceState);
		// Must come after super.onCreate, because mFrameLayout is used as the parent here.
		getLayoutInflater().inflate(getLoaderView(), mFrameLayout);

		// StatisticsManager and the social helper are both set up before INIT_FRAMEWORKS is
		// dispatched, so receivers of that message find them ready.
		statisticsManager = new StatisticsManager();
		statisticsManager.init(this);
		initSocialHelper(savedInstanceState);
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.INIT_FRAMEWORKS");
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_START");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume the base class and statistics go first and receivers last; onPause, onStop and
		// onDestroy reverse this, telling receivers before super runs.
		statisticsManager.onResume();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_RESUME");
	}

	@Override
	protected void onPause() {
		statisticsManager.onPause();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_PAUSE");
		super.onPause();
	}

	@Override
	protected void onStop() {
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_STOP");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_DESTROY");
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super runs first and the same bundle is then passed on, so receivers add their entries
		// next to the base class's.
		super.onSaveInstanceState(outState);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SaveInstanceStateMessage(outState));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnActivityResultMessage(requestCode, resultCode, data));
	}
}
