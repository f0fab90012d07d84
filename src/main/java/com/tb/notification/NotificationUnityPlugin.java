/*
 * Gives Unity static entry points that forward each request to one shared NotificationScheduler on
 * the UI thread. _init must be called first: it stores Unity's current activity, which every other
 * method needs, and posts the creation of the scheduler. Every later call is posted to the same UI
 * thread after that, so it runs once the scheduler exists.
 */
package com.tb.notification;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NotificationUnityPlugin extends UnityPlayerActivity
{
	static final String version = "1.0";
	static NotificationScheduler schedulerInstance;
	static Activity unityActivity;
	
	/**
	 * Each method only posts its work and returns at once, so callers get no result, and any
	 * exception surfaces on the UI thread.
	 */
	public static void _clear(final int notificationNum)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.clear(notificationNum);
			}
		});	
	}
	
	public static void _clearAll(final int numberOfNotifications, final boolean abortCurrentNotifications)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.clearAll(numberOfNotifications, abortCurrentNotifications);
			}
		});	
	}

	public static void _clearAll(final boolean abortCurrentNotifications)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.clearAll(abortCurrentNotifications);
			}
		});	
	}
	
	public static void _init()
	{
		// Read once here. Later calls keep using this activity even if Unity's current activity
		// changes.
		unityActivity = UnityPlayer.currentActivity;
		
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				// The scheduler is made with new rather than started as an activity, so its init
				// takes Unity's activity as the context.
				schedulerInstance = new NotificationScheduler();
				schedulerInstance.init();
			}
		});		
	}
	
	public static void _scheduleNotification(final int notificationNum, final long time)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.createNotification(notificationNum, time);
			}
		});
	}
	
	public static void _scheduleNotification(final int notificationNum, final long time, final String status, final String title, final String content)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.createNotification(notificationNum, time, status, title, content);
			}
		});	
	}

	/**
	 * repeatInterval is in milliseconds, as AlarmManager.setRepeating expects.
	 */
	public static void _scheduleRepeatingNotification(final int notificationNum, final long initialTime, final long repeatInterval)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.createRepeatingNotification(notificationNum, initialTime, repeatInterval);
			}
		});	
	}
	
	public static void _scheduleRepeatingNotification(final int notificationNum, final long initialTime, final long repeatInterval, final String status, final String title, final String content)
	{
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.createRepeatingNotification(notificationNum, initialTime, repeatInterval, status, title, content);
			}
		});	
	}
	
	public static void _setDefaultStrings(final String status, final String title, final String content)
	{	
		unityActivity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				schedulerInstance.setDefaultStrings(status, title, content);
			}
		});			
	}
}
