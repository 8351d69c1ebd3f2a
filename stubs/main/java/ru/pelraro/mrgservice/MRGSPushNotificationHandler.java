/* Stand-in for the services client's push handler (MRGSPushNotificationHandler): only the members this project calls. */
package ru.pelraro.mrgservice;

public class MRGSPushNotificationHandler {
	public static interface MRGSPushNotificationDelegate {
		public void clickOnNotification(int note_id, String title, String message, boolean silent);

		public void receivedNotification(int note_id, String title, String message, boolean silent);
	}

	// Set by MRGService.initPush; read by MRGSGCMIntentService and MRGSGCMActivity.
	public static MRGSPushNotificationDelegate _delegate = null;
}
