package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK. An interstitial shown at a location stays up until a back
 * press closes it.
 */
public class Chartboost
{
	private static Activity activity;
	private static String shownLocation;

	public static void onCreate(Activity host)
	{
		activity = host;
	}

	public static void onStart(Activity host)
	{
		Log.d("Chartboost", "started in " + host.getClass().getName());
	}

	public static void onStop(Activity host)
	{
		Log.d("Chartboost", "stopped in " + host.getClass().getName());
	}

	public static void onDestroy(Activity host)
	{
		if (activity == host)
			activity = null;
	}

	public static void showInterstitial(String location)
	{
		shownLocation = location;
		Log.i("Chartboost", "interstitial shown at " + location + " over " + activity.getClass().getName());
	}

	public static boolean onBackPressed()
	{
		if (shownLocation == null)
			return false;
		Log.i("Chartboost", "interstitial closed at " + shownLocation);
		shownLocation = null;
		return true;
	}
}
