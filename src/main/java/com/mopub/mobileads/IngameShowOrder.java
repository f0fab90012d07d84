package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * Carries server configuration to Unity only. It never loads or shows an ad and never calls the
 * listener.
 */
public class IngameShowOrder
	extends CustomEventInterstitial
{

  protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> map, Map<String, String> map1)
  {
	Log.d("MoPub", "Load ingame show order called");
	String videoEnabled = (String)map1.get("videoEnabled");
	String videoOrderNo = (String)map1.get("video");
	String interstitialOrderNo = (String)map1.get("Interstitial");
	String aggresiveAdsEnabled = (String)map1.get("aggresiveAdsEnabled");
	Log.d("MoPub", (new StringBuilder("videoEnabled = ")).append(videoEnabled).append(", videoOrderNo = ").append(videoOrderNo).append(", interstitialOrderNo = ").append(interstitialOrderNo).append(", aggresiveAdsEnabled = ").append(aggresiveAdsEnabled).toString());
	// Four fields joined by "|" in fixed order, for example "1|2|3|0". A missing key is sent as
	// the text "null", and a value containing "|" shifts the fields on the Unity side.
	UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onShowOrderReceived", (new StringBuilder(String.valueOf(videoEnabled))).append("|").append(videoOrderNo).append("|").append(interstitialOrderNo).append("|").append(aggresiveAdsEnabled).toString());
  }

  protected void onInvalidate()
  {
  }

  protected void showInterstitial()
  {
  }
}
