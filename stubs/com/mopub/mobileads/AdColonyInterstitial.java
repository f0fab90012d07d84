package com.mopub.mobileads;

import com.mopub.common.logging.MoPubLog;

/**
 * Stand-in for the AdColony custom event's statics. AdColony is not on these machines, so it
 * never has an ad available.
 */
public class AdColonyInterstitial
{
	public static boolean globalAdAvailable;
	public static AdColonyInterstitial instance;
	public static V4VCAd mAdColonyV4VC;

	public void setListener()
	{
	}

	public static class V4VCAd
	{
		public void show()
		{
			MoPubLog.d("AdColony V4VC ad shown.");
		}
	}
}
