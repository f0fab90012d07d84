/*
 * Imitates the Unity Ads SDK on the main looper: init decides the fetch only by whether the device
 * has a connected network, and show plays no video, calling the listener's show, start, unskipped
 * completion and hide at once.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Unity Ads SDK. init fetches ads on the main looper: the fetch completes when
 * the device is online, else it fails. show plays the zone's video to its end and reports each
 * step to the listener.
 */
public class UnityAds
{
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;
	private static Activity activity;
	private static String gameId;
	private static String zone;
	private static boolean fetched;

	public static void init(Activity host, final String id, IUnityAdsListener adsListener)
	{
		activity = host;
		listener = adsListener;
		if (id.equals(gameId))
			return;
		gameId = id;
		fetched = false;
		handler.post(new Runnable()
		{
			public void run()
			{
				if (!id.equals(gameId))
					return;
				NetworkInfo info = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				fetched = info != null && info.isConnected();
				Log.d("UnityAds", "fetch for game " + gameId + (fetched ? " completed" : " failed"));
				if (fetched)
					listener.onFetchCompleted();
				else
				{
					gameId = null;
					listener.onFetchFailed();
				}
			}
		});
	}

	public static void changeActivity(Activity host)
	{
		activity = host;
	}

	public static void setListener(IUnityAdsListener adsListener)
	{
		listener = adsListener;
	}

	public static void setDebugMode(boolean debugMode)
	{
		Log.d("UnityAds", "debug mode " + debugMode);
	}

	public static void setTestMode(boolean testMode)
	{
		Log.d("UnityAds", "test mode " + testMode);
	}

	public static boolean canShow()
	{
		return fetched;
	}

	public static boolean canShowAds()
	{
		return fetched;
	}

	public static boolean setZone(String zoneId)
	{
		zone = zoneId;
		return true;
	}

	public static boolean show()
	{
		return show(null);
	}

	public static boolean show(Map<String, Object> options)
	{
		if (!fetched)
			return false;
		Log.i("UnityAds", "playing zone " + zone + " with options " + options);
		final String played = zone;
		handler.post(new Runnable()
		{
			public void run()
			{
				listener.onShow();
				listener.onVideoStarted();
				listener.onVideoCompleted(played, false);
				listener.onHide();
			}
		});
		return true;
	}
}
