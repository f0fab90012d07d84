package com.mopub.mobileads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class ConnectionCheck
{
	/**
	 * Returns whether a network is connected, not a type. Any exception, such as no current Unity
	 * activity, yields false.
	 */
	public static boolean GetConnectionType()
	{
		boolean isConnected = false;
		try
		{
			isConnected = isConnected();
		} catch(Exception e)
		{
			System.out.println("Error while checking connection state " + e.getMessage());
		}
		return isConnected;
	}
	
	public static boolean isConnected()
	{
		// Needs UnityPlayer.currentActivity to be set.
		ConnectivityManager connMgr = (ConnectivityManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = null;
		if(connMgr != null)
		{
			// If wifi is present but not connected, the mobile entry replaces it, and it may be null.
			wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Fall back to the mobile network when wifi is missing or not connected
			if(wifiNetwork == null || !wifiNetwork.isConnected())
				wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}
		// These two states feed only the log line below. The return value depends only on
		// wifiNetwork.
		NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;
		NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;
	    try
		{
	        // A null connMgr or an absent network type throws here; it is caught and the state
	        // stays UNKNOWN.
	        mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	    try
		{
	        wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	        
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	    if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
	    	System.out.println("[ConnectionTypeCheck] 3G");
	    else
	    	if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
	    		System.out.println("[ConnectionTypeCheck] WIFI");
	    	else
	    		System.out.println("[ConnectionTypeCheck] NIE MA NETA");
		// Result is the wifi connection when wifi is connected, else the mobile connection, else
		// false when neither exists.
		if(wifiNetwork != null)
			return wifiNetwork.isConnected();
		else
			return false;
	}
}
