package com.mopub.mobileads;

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
		} catch(java.lang.Exception localException)
		{
			System.out.println((new StringBuilder("Error while checking connection state ")).append(localException.getMessage()).toString());
		}
		return isConnected;
	}
	
	public static boolean isConnected()
	{
		// Needs UnityPlayer.currentActivity to be set; "connectivity" is
		// Context.CONNECTIVITY_SERVICE.
		ConnectivityManager connMgr = (ConnectivityManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService("connectivity");
		NetworkInfo wifiNetwork = null;
		if(connMgr != null)
		{
			// Type 1 is TYPE_WIFI and type 0 is TYPE_MOBILE. If wifi is present but not connected,
			// the mobile entry replaces it, and it may be null.
			wifiNetwork = connMgr.getNetworkInfo(1);
			// Fall back to the mobile network when wifi is missing or not connected
			if(wifiNetwork == null || wifiNetwork.isConnected() == false)
				wifiNetwork = connMgr.getNetworkInfo(0);
		}
		// These two states feed only the log line below. The return value depends only on
		// wifiNetwork.
		android.net.NetworkInfo.State mobile = android.net.NetworkInfo.State.UNKNOWN;
		android.net.NetworkInfo.State wifi = android.net.NetworkInfo.State.UNKNOWN;
	    try
		{
	        // A null connMgr or an absent network type throws here; it is caught and the state
	        // stays UNKNOWN.
	        mobile = connMgr.getNetworkInfo(0).getState();
	        
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	    try
		{
	        wifi = connMgr.getNetworkInfo(1).getState();
	        
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	    if(mobile == android.net.NetworkInfo.State.CONNECTED || mobile == android.net.NetworkInfo.State.CONNECTING)
	    	System.out.println("[ConnectionTypeCheck] 3G");
	    else
	    	if(wifi == android.net.NetworkInfo.State.CONNECTED || wifi == android.net.NetworkInfo.State.CONNECTING)
	    		System.out.println("[ConnectionTypeCheck] WIFI");
	    	else
	    		System.out.println("[ConnectionTypeCheck] NIE MA NETA");
		if(wifiNetwork != null && wifiNetwork.isConnected()){}
		// Result is the wifi connection when wifi is connected, else the mobile connection, else
		// false when neither exists.
		if(wifiNetwork != null)
			return wifiNetwork.isConnected();
		else
			return false;
	}
}
