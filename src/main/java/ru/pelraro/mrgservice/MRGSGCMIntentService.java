/*
 * Handles GCM push events for the MRGS service: it resolves the sender id, reports the
 * registration token and turns incoming messages into notifications. onRegistered queues a
 * deviceToken action, with token, time zone, test flag and language, on the sending buffer of
 * MRGSTransferManager. generateNotification parses the JSON "aps" payload and informs any
 * registered push delegate. It posts a system notification only while MRGService marks the app as
 * inactive. The remaining callbacks only log.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

public class MRGSGCMIntentService extends GCMBaseIntentService {
	@Override
	protected String[] getSenderIds (Context context) {
		// The sender id set on MRGService comes first. The settings file is read only when that id
		// is null or empty, and if both yield nothing the base class ids are returned.
		String senderId = MRGService.instance()._pushNotifications;
		
		if (senderId == null || senderId.length() == 0) {
			MRGSSettings settingsFile = new MRGSSettings();
			
			if (settingsFile.readSettingFile(context)) {
				senderId = settingsFile.getPushNotification();
			}
		}
		
		return ((senderId != null && senderId.length() > 0) ?
				new String[] { senderId } :
				super.getSenderIds(context));
	}

    @Override
    protected void onRegistered(Context context, String registrationId) {
    	MRGSLog.vp("Device registered");
    	MRGSLog.vp("registrationId =" + registrationId);
    	
		MRGSMap params2Send = new MRGSMap();
		// The outgoing map carries the action under the GET key and the device fields under the
		// POST key.
		params2Send.put("GET", new MRGSMap("action", "deviceToken"));

		MRGSMap params = new MRGSMap();
		params.addObject("deviceToken", registrationId);
		params.addObject("timeZone", MRGSDevice.instance(context).getTimeZone());
		params.addObject("testDevice", MRGSDevice.instance(context).getTestDevice());
		params.addObject("language", MRGSDevice.instance(context).getLanguage());
				
		params2Send.put("POST", params);
		MRGSTransferManager.addToSendingBuffer(params2Send);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	MRGSLog.vp("Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	MRGSLog.vp("Received new message");
    	generateNotification(context, intent.getExtras());
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
    	MRGSLog.vp("Received deleted messages notification");
    }

    @Override
    protected void onError(Context context, String errorId) {
    	MRGSLog.vp("Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
    	MRGSLog.vp("Received recoverable error: " + errorId);
    	
        return super.onRecoverableError(context, errorId);
    }

    void generateNotification(Context context, Bundle msgBundle)
    {
    	MRGSMap msgInfo = MRGSJson.mapWithString (msgBundle.getString("aps") );
    	// The ref extra must be a decimal integer, and Integer.parseInt throws when it is missing
    	// or not numeric. It serves as both the notification id and the PendingIntent request
    	// code.
    	int notifId = Integer.parseInt(msgBundle.getString("ref"));

    	// The icon is looked up by name among the drawables, and an unknown name yields 0.
    	int icon = getResources().getIdentifier(MRGService.instance()._pushIcon, "drawable", context.getPackageName());
    	// get application name
    	String title = MRGSApplication.instance().getApplicationBundleDisplayName (context);

    	long when = System.currentTimeMillis();
    	Object alertValue = msgInfo.valueForKey ( "alert" );
    	Object soundValue = msgInfo.valueForKey ( "sound" );
    	String sound = null;
    	if (soundValue != null){
    		sound = soundValue.toString();
    	}
    	String msg = null;
    	if (alertValue != null){
    		msg = alertValue.toString();
    	}

    	Intent notificationIntent = new Intent(context, MRGSGCMActivity.class);
    	notificationIntent.putExtra("MRGSNotificationTitle", title);
    	notificationIntent.putExtra("MRGSNotificationMessage", msg);
    	notificationIntent.putExtra("MRGSNotificationId", notifId);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	// Using notifId as the request code together with FLAG_UPDATE_CURRENT keeps one
    	// PendingIntent per message id, with its extras refreshed when that id arrives again.
    	PendingIntent contentIntent = PendingIntent.getActivity(context, notifId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


    	MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler._delegate;

    	if (null != delegate) {
    		// The delegate is told of every message, before the active check below and whatever
    		// its result.
    		delegate.receivedNotification(notifId, title, msg, false);
    	}

    	if(MRGService.instance()._isAppActive == false)
    	{
    		NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
	    	nb.setSmallIcon(icon);
	    	nb.setContentTitle(title);
	    	nb.setContentText(msg);
	    	nb.setTicker(msg);
	    	nb.setWhen(when);
	    	nb.setContentIntent(contentIntent);
	    	nb.setAutoCancel(true);
	    	int defaults = 0;

	    	defaults |= Notification.DEFAULT_VIBRATE;
	    	if (sound != null){
	    		if( !sound.equals("default")){
	    			Uri uri = Uri.parse("android.resource://"+ context.getPackageName() + "/raw/" + sound);
	    			nb.setSound(uri);
	    		}else{
	    			defaults |= Notification.DEFAULT_SOUND;
	    		}
	    	} else {
	    		defaults |= Notification.DEFAULT_SOUND; // default sound
	    	}
	    	nb.setDefaults(defaults);

    		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    		mNotificationManager.notify(notifId, nb.build());
    	}
    	else
    	{
    		MRGSLog.v("App is active. Server push will not be shown.");
    	}
    }
}
