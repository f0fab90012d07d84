/*
 * A broadcast receiver that forwards connectivity changes to the Unity object MoPubAndroidManager
 * as "true" or "false" through onNetworkStateChanged. It does so only while the app's own package
 * owns the top task, and it drops changes seen while another app is in front.
 */
package com.mopub.mobileads;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver
{
	/**
	 * Looks only at the single top running task. It returns true when that task's top activity
	 * belongs to another package, and false when the list is empty or the package matches.
	 */
	public static boolean isApplicationSentToBackground(final Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void onReceive(Context context, Intent intent)
	{
		Log.d("MoPub", "Network connectivity change");
		boolean isBackgroundState = isApplicationSentToBackground(context);
		Log.d("MoPub", "Is app running in background ? = " + isBackgroundState);
		if(isBackgroundState)
		{
			Log.d("MoPub", "Ignoring connection reciever change");
			return;
		}
		// A broadcast with no extras produces no message at all.
		if(intent.getExtras() != null)
		{
			NetworkInfo ni = (NetworkInfo)intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Only a CONNECTED network counts. Any other state, or a missing NetworkInfo, sends
			// "false", whether or not the no-connectivity flag is set.
			if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
			{
				Log.i("MoPub", "Network " + ni.getTypeName() + " connected");
				UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onNetworkStateChanged", "true");
			} else
			if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
			{
				Log.d("MoPub", "There's no network connectivity");
				UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onNetworkStateChanged", "false");
			} else {
				Log.d("MoPub", "There's no network connectivity");
				UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onNetworkStateChanged", "false");
			}
		}
	}
}
