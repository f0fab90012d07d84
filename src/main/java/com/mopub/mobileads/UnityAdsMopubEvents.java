/*
 * Adapts Unity Ads to a MoPub interstitial and also serves a second, non-rewarded zone played
 * through showVideoNi. loadInterstitial configures and initialises Unity Ads, and static flags
 * (globalAdAvailable, isVideoNiReady, tmpCnt) record whether an ad is ready so other classes can
 * read it. The IUnityAdsListener callbacks update these flags and report to the stored MoPub
 * listener. State is shared with MoPubInterstitial and AdColonyInterstitial: when AdColony already
 * has an ad, showing goes to AdColony and fetch completion is not reported again.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.common.logging.MoPubLog;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnityAdsMopubEvents extends CustomEventInterstitial implements IUnityAdsListener
{
	private CustomEventInterstitial.CustomEventInterstitialListener listener = null;
	private static final String DEFAULT_GAME_ID = "YOUR_GAME_ID";
	private static final String DEFAULT_V4VC_ZONE_ID = "rewardedVideoZone";
	private static final String DEFAULT_VIDEONI_ZONE_ID = "defaultVideoAndPictureZone";
	private static final String DEFAULT_REWARD_AMOUNT = "10";
	private static final String DEFAULT_TEST_MODE_STATUS = "0";
	private static final String GAME_ID_KEY = "gameID";
	private static final String V4VC_ZONE_ID_KEY = "v4vcZoneID";
	private static final String VIDEONI_ZONE_ID_KEY = "videoNiZoneID";
	private static final String REWARD_AMOUNT_KEY = "rewardAmount";
	private static final String TEST_MODE_STATUS_KEY = "testMode";
	private static String v4vcZoneId = null;
	private static String videoNiZoneId = null;
	/**
	 * Set by showVideoNi and cleared in onHide, it steers onHide and onVideoCompleted away from
	 * the MoPub listener while the second zone plays.
	 */
	static boolean isPlayingVideoNi;
	private String gameId = null;
	private String rewardAmount = null;
	private String testModeStatus = null;
	/**
	 * Set to 0 whenever an ad is found ready and raised to 1 by a load that does not time out;
	 * requestCnt counts only the loads that do time out.
	 */
	static int tmpCnt;
	static int requestCnt;
	public static boolean isVideoNiReady;
	public static boolean globalAdAvailable;
	private Map<String, Object> options = null;
	
	static
	{
		isPlayingVideoNi = false;
		tmpCnt = 0;
		requestCnt = 0;
		isVideoNiReady = false;
		globalAdAvailable = false;	
	}
	
	/**
	 * All five keys must be present; one missing key makes loadInterstitial fall back to the
	 * defaults for every value, not just the missing one.
	 */
	private boolean extrasAreValid(Map<String, String> extras)
	{
		return (extras.containsKey(GAME_ID_KEY)) && (extras.containsKey(V4VC_ZONE_ID_KEY)) && (extras.containsKey(VIDEONI_ZONE_ID_KEY)) && (extras.containsKey(REWARD_AMOUNT_KEY)) && (extras.containsKey(TEST_MODE_STATUS_KEY));
	}
	
	public static void showVideoNi()
	{
		isPlayingVideoNi = true;
		Log.d("MoPub", "Show video NI called !, UnityAds.canShow() = " + UnityAds.canShow() + ", UnityAds.canShowAds() = " + UnityAds.canShowAds());
		UnityAds.setZone(videoNiZoneId);
		UnityAds.show();
	}

	@Override
	protected void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras,
			Map<String, String> serverExtras)
	{
		this.listener = listener;
		// Published before the Activity check, so MoPubInterstitial sees this listener even when
		// the load then fails.
		MoPubInterstitial.currentListener = this.listener;
		
		if(!(context instanceof Activity))
		{
			listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}
		MoPubInterstitial.videoAdNetwork = "UnityAds";
		
		Iterator<Map.Entry<String, String>> iterator = serverExtras.entrySet().iterator();
		Map.Entry<String, String> entry;
		while( iterator.hasNext() )
		{
			entry = iterator.next();
			System.out.println( entry.getKey() + " : " + entry.getValue() );
		}
		boolean validExtras = extrasAreValid(serverExtras);
		
		if( validExtras )
		{
			gameId = serverExtras.get(GAME_ID_KEY);
			v4vcZoneId = serverExtras.get(V4VC_ZONE_ID_KEY);
			videoNiZoneId = serverExtras.get(VIDEONI_ZONE_ID_KEY);
			rewardAmount = serverExtras.get(REWARD_AMOUNT_KEY);
			testModeStatus = serverExtras.get(TEST_MODE_STATUS_KEY);
		} else
		{
			gameId = DEFAULT_GAME_ID;
			v4vcZoneId = DEFAULT_V4VC_ZONE_ID;
			videoNiZoneId = DEFAULT_VIDEONI_ZONE_ID;
			rewardAmount = DEFAULT_REWARD_AMOUNT;
			testModeStatus = DEFAULT_TEST_MODE_STATUS;
		}
		MoPubInterstitial.videoRewardAmount = rewardAmount;
		options = new HashMap<String, Object>();
		options.put("noOfferScreen", true);
		options.put("openAnimated", false);
		options.put("sid", "gom");
		options.put("muteVideoSounds", false);
		options.put("useDeviceOrientationForVideo", false);
		
		// Only the exact string "1" turns on debug and test mode; the default "0" or any other
		// value leaves them unchanged.
		if(testModeStatus.equals("1"))
		{
			UnityAds.setDebugMode(true);
			UnityAds.setTestMode(true);
		}
		UnityAds.init((Activity)context, gameId, this);
		UnityAds.changeActivity((Activity)context);
		UnityAds.setListener(this);
		
		if(UnityAds.canShow() && UnityAds.canShowAds())
		{
			this.listener.onInterstitialLoaded();
			globalAdAvailable = true;
			tmpCnt = 0;
			isVideoNiReady = true;
		} else
		{
			globalAdAvailable = false;
			isVideoNiReady = false;
		}
		Log.d("MoPub", "globalAdAvailable = " + globalAdAvailable + ", tmpCnt = " + tmpCnt);
		// Traced from tmpCnt 0: a first load with no ad ready sets tmpCnt to 1 and leaves the
		// result to onFetchCompleted or onFetchFailed, and a second such load then fails at once
		// with NETWORK_TIMEOUT. A load that finds an ad ready reports loaded, resets tmpCnt to 0
		// and then raises it to 1.
		if(!globalAdAvailable && tmpCnt > 0)
		{
			requestCnt++;
			manualTimeout();
		} else
		{
			tmpCnt++;
		}
		
	}
	
	void manualTimeout()
	{
		MoPubLog.d("Third-party network MANUAL timed out.");
		if(listener != null)
			listener.onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
		if(MoPubInterstitial.mInterstitialView != null)
			MoPubInterstitial.mInterstitialView.manualTimeout();
	}
	public void onFetchCompleted()
	{
		Log.d("MoPub", "onFetchCompleted,");
		// Loaded is reported only when AdColony has no ad ready, but the Unity Ads flags are set
		// either way.
		if(!AdColonyInterstitial.globalAdAvailable)
			listener.onInterstitialLoaded();
		globalAdAvailable = true;
		tmpCnt = 0;
		isVideoNiReady = true;
	}

	public void onFetchFailed()
	{
		globalAdAvailable = false;
		Log.d("MoPub", "onFetchFailed");
		manualTimeout();
		isVideoNiReady = false;
	}

	@Override
	public void onHide()
	{
		if(!isPlayingVideoNi)
		{
			this.listener.onInterstitialDismissed();
		} else
		{
			isPlayingVideoNi = false;
			UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onInterstitialDismissed", "");
			Log.d("MoPub", "AdColony Video NI ad dismissed.");
		}
		Log.d("MoPub", "onHide");
	}

	@Override
	protected void onInvalidate()
	{
		Log.d("MoPub", "onInvalidate");
	}

	@Override
	public void onShow()
	{
		this.listener.onInterstitialShown();
		Log.d("MoPub", "onShow");
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped)
	{
		if(!isPlayingVideoNi)
		{
			Log.d("MoPub", "onVideoCompleted, rewardItemKey = " + rewardItemKey + ", skipped = " + skipped);
			// The reward is granted only for unskipped videos, and never for the second zone.
			listener.onVideoAdFinished(!skipped);
		}
	}

	@Override
	public void onVideoStarted()
	{
		Log.d("MoPub", "onVideoStarted");
		
	}

	@Override
	protected void showInterstitial()
	{
		Log.d("MoPub", "showInterstitial");
		// Unity Ads shows the rewarded zone with the fixed options built in loadInterstitial. When
		// AdColony reports an ad available, AdColony's rewarded ad is shown instead.
		if(!AdColonyInterstitial.globalAdAvailable)
		{
			UnityAds.setZone(v4vcZoneId);
			UnityAds.show(options);
		} else
		{
			AdColonyInterstitial.instance.setListener();
			AdColonyInterstitial.mAdColonyV4VC.show();
		}
	}

}
