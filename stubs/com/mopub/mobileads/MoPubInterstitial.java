package com.mopub.mobileads;

import com.mopub.common.logging.MoPubLog;

/**
 * Stand-in for the statics of MoPub's interstitial that the custom events share.
 */
public class MoPubInterstitial
{
	public static CustomEventInterstitial.CustomEventInterstitialListener currentListener;
	public static String videoAdNetwork;
	public static String videoRewardAmount;
	public static MoPubInterstitialView mInterstitialView;

	public static class MoPubInterstitialView
	{
		public void manualTimeout()
		{
			MoPubLog.d("Interstitial view timed out.");
		}
	}
}
