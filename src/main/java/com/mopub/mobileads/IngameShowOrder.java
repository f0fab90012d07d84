/*
 * Not a real interstitial: loading only reads four ordering values from the server extras and
 * forwards them to the Unity object MoPubAndroidManager, without calling back the MoPub listener.
 * Showing and invalidating do nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class IngameShowOrder
	extends CustomEventInterstitial
{

  protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras)
  {
	Log.d("MoPub", "Load ingame show order called");
	String videoEnabled = serverExtras.get("videoEnabled");
	String videoOrderNo = serverExtras.get("video");
	String interstitialOrderNo = serverExtras.get("Interstitial");
	String aggresiveAdsEnabled = serverExtras.get("aggresiveAdsEnabled");
	Log.d("MoPub", "videoEnabled = " + videoEnabled + ", videoOrderNo = " + videoOrderNo + ", interstitialOrderNo = " + interstitialOrderNo + ", aggresiveAdsEnabled = " + aggresiveAdsEnabled);
	// The values are joined with "|" in a fixed order. For example, videoEnabled "1", video "2",
	// Interstitial "1" and no aggresiveAdsEnabled give "1|2|1|null".
	UnityPlayer.UnitySendMessage("MoPubAndroidManager", "onShowOrderReceived", videoEnabled + "|" + videoOrderNo + "|" + interstitialOrderNo + "|" + aggresiveAdsEnabled);
  }

  protected void onInvalidate()
  {
  }

  protected void showInterstitial()
  {
  }
}
