package com.amazon.device.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Amazon's ad registration. An ad loads, on the main looper, once an app key is set
 * and the device is online; otherwise its load fails.
 */
public class AdRegistration
{
	private static String appKey;

	public static void enableLogging(boolean enable)
	{
		Log.d("AmazonAds", "logging " + enable);
	}

	public static void enableTesting(boolean enable)
	{
		Log.d("AmazonAds", "testing " + enable);
	}

	public static void setAppKey(String key) throws IllegalArgumentException
	{
		if (key == null || key.length() == 0)
			throw new IllegalArgumentException("The app key is empty");
		appKey = key;
	}

	/**
	 * Unlike the Amazon SDK, which requests an ad from its servers, this stub only checks for an
	 * app key and a connected network.
	 */
	static boolean load(final Context context, final Ad ad, final DefaultAdListener listener, final Runnable onLoaded)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (appKey == null)
					listener.onAdFailedToLoad(ad, new AdError("No app key"));
				else if (info == null || !info.isConnected())
					listener.onAdFailedToLoad(ad, new AdError("No network"));
				else
				{
					if (onLoaded != null)
						onLoaded.run();
					listener.onAdLoaded(ad, new AdProperties());
				}
			}
		});
		return true;
	}
}
