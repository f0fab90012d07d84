package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics v3's activity tracking: it logs each activity start and stop.
 */
public class EasyTracker
{
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context)
	{
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity)
	{
		Log.d("GAv3", "activity start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity)
	{
		Log.d("GAv3", "activity stop " + activity.getClass().getName());
	}
}
