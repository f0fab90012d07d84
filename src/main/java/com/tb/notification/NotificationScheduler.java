/*
 * Schedules alarms through AlarmManager whose broadcasts go to NotificationReceiver. Each
 * broadcast carries a status, title, content, the package name to launch and the notification
 * number as extras. Each notification number maps to one PendingIntent request code, so scheduling
 * the same number again replaces its alarm and clear cancels it. init must run before any other
 * call, because it sets the context and both system services.
 */
package com.tb.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tb.googleanalytics.R;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class NotificationScheduler extends Activity
{
	private AlarmManager am;
	private NotificationManager nm;
	private Activity mainActivity;
	private String packageToLaunch;
	/**
	 * Added to the notification number to form the request code; for example, number 2 uses 4002.
	 */
	private final int BASE_ID = 4000; 
	private String defaultStatus = "status",
		defaultTitle = "title", 
		defaultContent = "content";
	
	public void clear(int notificationNum)
	{
		// Cancelling matches the PendingIntent by request code and intent but not extras, so the
		// default strings used here still cancel an alarm scheduled with custom text.
		am.cancel(createStandardIntent(notificationNum));
	}
	
	public void clearAll(int numberOfNotifications, boolean abortCurrentNotifications)
	{
		if(abortCurrentNotifications)
			nm.cancelAll();
		
		// Only numbers 0 to numberOfNotifications-1 are cancelled; the overload below covers 0, 1
		// and 2.
		for(int i = 0; i < numberOfNotifications; i++)		
			am.cancel(createStandardIntent(i));
	}
	
	public void clearAll(boolean abortCurrentNotifications)
	{
		clearAll(3, abortCurrentNotifications);
	}
	
	PendingIntent createIntent(int notificationNum, String title, String status, String content)
	{
		Intent intent = new Intent(mainActivity, NotificationReceiver.class);
		intent.putExtra("alarm_status", status);
		intent.putExtra("alarm_title", title);
		intent.putExtra("alarm_content", content);
		intent.putExtra("alarm_launch", packageToLaunch);
		intent.putExtra("alarm_id", notificationNum);
		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this code but replaces its
		// extras with the new ones.
		PendingIntent sender = PendingIntent.getBroadcast(mainActivity, BASE_ID + notificationNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return sender;
	}
	
	public void createNotification(int notificationNum, long time)
	{	
		PendingIntent sender = createStandardIntent(notificationNum);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A time already past fires
		// at once, as onCreate does with the current time.
		am.set(AlarmManager.RTC_WAKEUP, time, sender);		
	}
		
	public void createNotification(int notificationNum, long time, String status, String title, String content)
	{
		PendingIntent sender = createIntent(notificationNum, title, status, content);
		am.set(AlarmManager.RTC_WAKEUP, time, sender);		
	}

	public void createRepeatingNotification(int notificationNum, long initialTime, long repeatInterval)
	{	
		PendingIntent sender = createStandardIntent(notificationNum);
		am.setRepeating(AlarmManager.RTC_WAKEUP, initialTime, repeatInterval, sender);		
	}
	
	public void createRepeatingNotification(int notificationNum, long initialTime, long repeatInterval, String status, String title, String content)
	{
		PendingIntent sender = createIntent(notificationNum, title, status, content);
		am.setRepeating(AlarmManager.RTC_WAKEUP, initialTime, repeatInterval, sender);		
	}
	
	PendingIntent createStandardIntent(int notificationNum)
	{
		return createIntent(notificationNum, defaultTitle, defaultStatus, defaultContent);
	}
	
	public void init()
	{
		try
		{
			// Prefers Unity's activity as the context. When the scheduler is made with new, as the
			// Unity plugin does, it has no context of its own.
			if(UnityPlayer.currentActivity != null)
				mainActivity = UnityPlayer.currentActivity;
			else 
				mainActivity = this;
		}
		catch(Exception e)
		{
			mainActivity = this;
		}
		
		packageToLaunch = mainActivity.getApplicationContext().getPackageName();
		
		am = (AlarmManager)mainActivity.getSystemService(Context.ALARM_SERVICE);
		nm = (NotificationManager)mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		
		createNotification(0, Calendar.getInstance().getTimeInMillis());
		
		System.out.println("RAWR RAWR");
	}
	
	/**
	 * Used from then on by the overloads that take no strings.
	 */
	public void setDefaultStrings(String status, String title, String content)
	{
		defaultStatus = status;
		defaultTitle = title;
		defaultContent = content;
	}
}
