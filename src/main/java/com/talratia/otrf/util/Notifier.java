package com.talratia.otrf.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows status-bar notifications and starts the alert dialog activity.
 */
public final class Notifier
{
	/**
	 * Next notification ID
	 */
	private static int nextNotificationId = 34556;
	
	/**
	 * Shows a notification in the status bar that is cancelled when clicked.
	 */
	private static void showNotification(Context appContext, String title, String text)
	{
		NotificationManager notificationManager = (NotificationManager) appContext
	            .getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification();
		notification.icon = android.R.drawable.status_bar_item_app_background;
		notification.tickerText = title;
		// Auto-cancel removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
	    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
	    notification = Notification.Builder.recoverBuilder(appContext, notification).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
	    // Each call uses a new ID, so notifications stack instead of replacing each other. The
	    // counter starts at 34556 and is shared by all callers.
	    notificationManager.notify(nextNotificationId, notification);
	
	    nextNotificationId++;
	}
	
	/**
	 * Starts the custom alert dialog activity with the given text.
	 */
	private static void showAlertDialog(Context appContext, String eventText)
	{
	    Intent eventSecurityDialog = new Intent("com.talratia.mobile.CUSTOM_ALERT_DIALOG");
	    // Needed because appContext is not an activity; without a new task, startActivity throws.
	    eventSecurityDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    eventSecurityDialog.putExtra("eventText", eventText);
	    appContext.startActivity(eventSecurityDialog);		
	}
}
