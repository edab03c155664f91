/*
 * Posts a bonus-ready notification each time a broadcast reaches this receiver. The notification
 * plays the default sound, has no vibration, opens SlotBonanza when tapped and then dismisses
 * itself.
 */
package com.valleto.slotbonanza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class MyNotificationService extends BroadcastReceiver 
{
	NotificationManager nm;
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	NotificationCompat.Builder mBuilder =
    	        new NotificationCompat.Builder(context)
    	        .setSmallIcon(R.drawable.icon)
    	        .setContentTitle("Slot Bonanza")
    	        .setContentText("Your bonus is ready. Collect it now.")
    	        .setDefaults(Notification.DEFAULT_SOUND)
    	        .setVibrate(null)
    	        .setAutoCancel(true);
    	
    	Intent resultIntent = new Intent(context, SlotBonanza.class);
    	
    	// A receiver context is not an activity, so NEW_TASK is needed to start one. CLEAR_TOP
    	// with SINGLE_TOP brings back an existing SlotBonanza instead of stacking a new copy.
    	resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	// Request code 0 with FLAG_UPDATE_CURRENT makes every broadcast reuse one PendingIntent
    	// and refresh its contents.
    	PendingIntent resultPendingIntent =
    	    PendingIntent.getActivity(
    	    context, 
    	    0,
    	    resultIntent,
    	    PendingIntent.FLAG_UPDATE_CURRENT
    	);
    	
    	mBuilder.setContentIntent(resultPendingIntent);
    	// The fixed id 0 makes each new broadcast replace an earlier bonus notification instead of
    	// adding another.
    	NotificationManager mNotificationManager =
    	    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	// notificationID allows you to update the notification later on.
    	mNotificationManager.notify(0, mBuilder.build());
    }
    
    public static native int getNumberOfSecondsToNotification();
}
