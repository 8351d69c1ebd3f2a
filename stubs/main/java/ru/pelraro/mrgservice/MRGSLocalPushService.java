/* Stand-in for the services client's local push service (MRGSLocalPushService): only the members this project calls. */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSLocalPushService {
	public static MRGSPushNotificationHandler.MRGSPushNotificationDelegate _delegate = null;

	public static void runService(Context context, MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
		_delegate = delegate;
	}
}
