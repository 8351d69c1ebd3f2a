/* Stand-in for the services client's entry point (MRGService): only the members this project calls. Its server is this machine's memory. */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;

public class MRGService {
	private static MRGService _instance = null;

	String _pushNotifications = null;
	String _pushIcon = null;
	boolean _isAppActive = false;
	Context _context = null;
	private MRGSAdman _adman = new MRGSAdman();

	/**
	 * Starts the service once; later calls keep the first start. A service that started itself
	 * (see instance) takes the app id.
	 */
	public static void service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
		if (MRGSApplication.instance()._appId != null) {
			return;
		}
		MRGSApplication.instance()._appId = appId;
		if (_instance == null) {
			start(context);
		}
	}

	private static void start(Context context) {
		_instance = new MRGService();
		_instance._context = context.getApplicationContext();
		MRGSDevice.instance(context);
		MRGSAdman adman = _instance._adman;
		MRGSSettings settings = new MRGSSettings();
		if (settings.readSettingFile(context)) {
			_instance._pushNotifications = settings.getPushNotification();
			_instance._pushIcon = settings.getValue("pushIcon");
			// The Adman section: "Adman.enable" and "Adman.slotId".
			String section = adman.getSdkName() + ".";
			adman._enable = "true".equals(settings.getValue(section + "enable"));
			String slotId = settings.getValue(section + "slotId");
			if (slotId != null) {
				adman.setParam("slotId", slotId);
			}
		}
		adman.init(context);
	}

	/**
	 * In a process that nothing has started it in (GCM starts the push service while the game is
	 * not running), the service starts itself from its settings file.
	 */
	public static MRGService instance() {
		if (_instance == null) {
			start(ActivityThread.currentApplication());
		}
		return _instance;
	}

	public void onStart(Activity activity) {
		_isAppActive = true;
		_adman.init(activity);
	}

	public void onStop(Activity activity) {
		_isAppActive = false;
		_adman.onStop();
	}

	public void admanSetDelegateAndName(MRGSAdman.Delegate delegate, String name) {
		_adman.setDelegateAndName(delegate, name);
	}

	public void admanStartShow() {
		_adman.startShow();
	}

	/**
	 * Keeps the delegate for MRGSGCMIntentService and asks GCM to register the app.
	 */
	public void initPush(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
		MRGSPushNotificationHandler._delegate = delegate;
		GCMBaseIntentService.register(_context, new MRGSGCMIntentService());
	}

	public static void markUserAsCheater(int want, int have) {
		MRGSMap params = new MRGSMap("want", want);
		params.addObject("have", have);
		MRGSTransferManager.send("markUserAsCheater", params);
	}

	public static void sendHandleException(String text) {
		MRGSTransferManager.send("handleException", new MRGSMap("exception", text));
	}

	/**
	 * Returns every static of this stand-in to a fresh process's state.
	 */
	public static void reset() {
		_instance = null;
		MRGSApplication._instance = null;
		MRGSDevice._instance = null;
		MRGSUsers._instance = null;
		MRGSTransferManager._sendingBuffer.clear();
		MRGSBilling._instance = null;
		MRGSBilling._store.clear();
		MRGSBilling._paid.clear();
		MRGSPushNotificationHandler._delegate = null;
		MRGSLocalPushService._delegate = null;
	}
}
