/*
 * Reports network connectivity to the Unity object "NetworkChecker" through UnitySendMessage.
 * prepareInstance creates one shared instance on the UI thread, and getInstance returns it.
 * GetConnectionType runs a one-off query that sends the connection type and a TRUE/FALSE result.
 * init creates and registers a broadcast receiver that sends ConnectionStateChanged on each
 * connectivity change. register and unregister share the isReceiverRegistered flag, so the
 * receiver is never registered twice in a row.
 */
package com.tb.connectiontypecheck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity  
{
  	/**
  	 * Stays null until the runnable posted by prepareInstance has run on the UI thread.
  	 */
  	private static MainActivity _instance = null;
   	
	public static MainActivity getInstance()
	{
		Log.d ("Unity/NetworkChecker", "getInstance: " + _instance);
		return _instance;
	}
	
	/**
	 * Sends two messages: Receiver gets "3G", "WIFI" or "NO_NET", and ConnectionQueryResult gets
	 * whether the chosen info is connected, which is also the return value. The two use different
	 * priorities: with both networks connected, Type is "3G" because mobile is checked first,
	 * while info stays on wifi and the result is true.
	 */
	private boolean isConnected(){
		
		
		 
		NetworkInfo info = null;
		ConnectivityManager connectivityManager;
		
		// The context comes from Unity's activity, since an instance made with new has no context
		// of its own.
		connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
	    	if( connectivityManager!=null ) {
	        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        // Falls back to mobile when Wi-Fi info is missing or not connected. info can still
	        // be null afterwards, and then the result is false.
	        if (info == null || !info.isConnected( ))
	        	info = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
    	}
	        String Type = null; // "WIFI", "3G", "NO_NET", 
	    
			NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;
			NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;
	    
		    // A null manager or null network info throws here, and the catch leaves the state
		    // UNKNOWN, so two failures end in NO_NET.
		    try
		    {
		    		mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		    } catch (Exception e){
		    	Log.v ("Unity/NetworkChecker", "connectivityManager: "+connectivityManager);
		    	e.printStackTrace();
		    }
		
		    try
		    {
		        wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		    } catch (Exception e){
		    	e.printStackTrace();
		    }
		    
		    if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
		    {
		        //3G
		    	Type = "3G";
		    	Log.d("Unity/NetworkChecker", "[ConnectionTypeCheck] 3G");
		    }
		    else if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
		    {
		        //WIFI
		    	Type = "WIFI";
		    	Log.d("Unity/NetworkChecker", "[ConnectionTypeCheck] WIFI");
		    }
		    else 
		    {
		    	Type = "NO_NET";
		    	Log.d("Unity/NetworkChecker", "[ConnectionTypeCheck] NIE MA NETA");
		    }
		    
			UnityPlayer.UnitySendMessage("NetworkChecker", "Receiver", Type);
			UnityPlayer.UnitySendMessage("NetworkChecker", "ConnectionQueryResult", ((info != null && info.isConnected())?"TRUE":"FALSE"));

			return ((info != null) ? info.isConnected() : false);
		}

	/**
	 * Returns without waiting for the posted runnable, so a getInstance call right after may still
	 * see null. Repeat calls keep the first instance.
	 */
	public static void prepareInstance()
	{
		Log.i ("Unity/NetworkChecker", "Creating instance...");
		Runnable methodc = new Runnable(){
			public void run()
			{
				Log.d("Unity/NetworkChecker", "On unity's UI thread...");
				if( null==_instance)
				{
					_instance = new MainActivity();
				}
			}
		};
		UnityPlayer.currentActivity.runOnUiThread(methodc);
	}

	/**
	 * An inner class, built through the enclosing instance in init. It reports TRUE when wifi or
	 * mobile is connected or connecting, so unlike ConnectionQueryResult, a network that is still
	 * coming up counts.
	 */
	public class NetworkStateReceiver extends BroadcastReceiver {
		  
		@Override
		public void onReceive(final Context _context, final Intent intent) {
		    Log.d("Unity/NetworkChecker", "received connection state change message...");
			Runnable methodc = new Runnable() {
				public void run() {
					Log.v("Unity/NetworkChecker", "on unity's UI thread...");
					
					NetworkInfo wifiInfo, mobileInfo;
					boolean wifiCOn = false, mobileCOn = false;
					
					ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

					wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);		        
					if (wifiInfo != null) 
						wifiCOn = wifiInfo.isConnectedOrConnecting();			
					
					mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			        if (mobileInfo != null) 
			            mobileCOn = mobileInfo.isConnectedOrConnecting();
			        
			        UnityPlayer.UnitySendMessage("NetworkChecker", "ConnectionStateChanged", (wifiCOn||mobileCOn?"TRUE":"FALSE"));
				}
			};

			UnityPlayer.currentActivity.runOnUiThread(methodc);
		  }
		  
	}
	
	private NetworkStateReceiver myReceiver = null;
	private Boolean isReceiverRegistered = false;
	
	/**
	 * Turns any exception from isConnected into false, so the Unity caller always gets a boolean.
	 */
	public boolean GetConnectionType()
	{
		boolean result = false;
		
		try {
			result = isConnected();
		} catch (Exception e) {
			Log.w("Unity/NetworkChecker", "error getting connection state: "+e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Creates the receiver once on the UI thread and then registers it. A register call made
	 * before this does nothing.
	 */
	public void init()
	{
		Log.d ("Unity/NetworkChecker", "init");
		Runnable methodc = new Runnable(){
			public void run()
			{
				Log.v ("Unity/NetworkChecker", "on unity's UI thread, myReceiver is null? "+ (myReceiver == null));
				if( null == myReceiver )
					myReceiver = new NetworkStateReceiver();
				Log.v ("Unity/NetworkChecker", "created receiver: "+ myReceiver);
				register();
			}
		};
		UnityPlayer.currentActivity.runOnUiThread(methodc);		
	}
	
	public void register()
	{
		Log.d("Unity/NetworkChecker",  "Trying to register, is registered? " + isReceiverRegistered  +  " recever: " + myReceiver );
		// Skips when already registered, or before init has made the receiver.
		if( ! isReceiverRegistered && myReceiver != null)
		{
			UnityPlayer.currentActivity.registerReceiver(myReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isReceiverRegistered = true;
		}
	}
	
	public void unregister()
	{
		Log.d("Unity/NetworkChecker", "Trying to unregister, is registered? " + isReceiverRegistered);
		
		// Unregistering only after a register avoids the IllegalArgumentException that Android
		// throws for an unknown receiver.
		if( isReceiverRegistered )
		{
			UnityPlayer.currentActivity.unregisterReceiver(myReceiver);
			isReceiverRegistered = false;
		}
	}
}
