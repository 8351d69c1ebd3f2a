/* Stand-in for the services client's push notification target (MRGSGCMActivity): tells the push delegate of the click and finishes. */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MRGSGCMActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (MRGSPushNotificationHandler._delegate != null) {
			MRGSPushNotificationHandler._delegate.clickOnNotification(intent.getIntExtra("MRGSNotificationId", 0),
					intent.getStringExtra("MRGSNotificationTitle"), intent.getStringExtra("MRGSNotificationMessage"), false);
		}
		finish();
	}
}
