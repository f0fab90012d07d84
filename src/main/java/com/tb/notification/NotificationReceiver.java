/*
 * Turns an alarm broadcast into a posted notification. The intent's alarm_status, alarm_title and
 * alarm_content extras become the ticker, title and text. A tap opens the launch intent of the
 * package named in alarm_launch.
 */
package com.tb.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that NotificationScheduler sets and posts their notification. A tap on it
 * launches the package named in alarm_launch.
 */
public class NotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int id = intent.getIntExtra("alarm_id", 0);
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("alarm_launch"));
		// alarm_id, or 0 when it is absent, serves as both the PendingIntent request code and the
		// notification id. A later alarm with the same id therefore updates that tap intent and
		// replaces the earlier notification rather than adding a second one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setTicker(intent.getStringExtra("alarm_status"))
			.setContentTitle(intent.getStringExtra("alarm_title"))
			.setContentText(intent.getStringExtra("alarm_content"))
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.build();
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
