/*
 * Loads and shows an Amazon interstitial for MoPub. loadInterstitial creates the InterstitialAd
 * and attaches the listener first, then registers the app key from the server extras and requests
 * an ad. The inner listener turns Amazon's loaded, failed and dismissed callbacks into MoPub's.
 * showInterstitial relies on the ad created during a load, so it must follow loadInterstitial.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

import java.util.Map;

public class AmazonAdsInterstitial
	extends CustomEventInterstitial
{
	private static String APP_KEY = "";
	/**
	 * The server extra that holds the Amazon app key; loading fails with
	 * ADAPTER_CONFIGURATION_ERROR when this key is absent.
	 */
	private static final String AD_UNIT_ID_KEY = "app_key";
	private static final String LOG_TAG = "MoPubAmazon";
	private InterstitialAd interstitialAd;
	private CustomEventInterstitial.CustomEventInterstitialListener mInterstitialListener;

	  private boolean extrasAreValid(Map<String, String> serverExtras)
	  {
	    return serverExtras.containsKey(AD_UNIT_ID_KEY);
	  }

	  protected void loadInterstitial(Context context, CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras)
	  {
		Log.d(LOG_TAG, "loadInterstitial called");
	    mInterstitialListener = customEventInterstitialListener;
	    if(MoPubUnityPlugin.isTestMode)
	    {
	    	AdRegistration.enableLogging(true);
	    	AdRegistration.enableTesting(true);
	    	Log.d(LOG_TAG, "Amazon interstitial test mode enabled.");
	    }
        // The context must be an Activity, and the ad and its listener are created even when the
        // extras turn out to be invalid.
        interstitialAd = new InterstitialAd((Activity)context);
        interstitialAd.setListener(new InterstitialAdListener());

        if(extrasAreValid(serverExtras))
        {
        	APP_KEY = serverExtras.get(AD_UNIT_ID_KEY);
        	// Only IllegalArgumentException is caught; it fails the load, and other exception types
        	// propagate.
        	try
        	{
        		Log.d(LOG_TAG, "APP_KEY from server: " + APP_KEY);
        		AdRegistration.setAppKey(APP_KEY);
        	}
        	catch(IllegalArgumentException e)
        	{
        		Log.d(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
        		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        		return;
        	}
        	// The boolean only says whether the request was accepted, and it is just logged; MoPub
        	// learns the result later through onAdLoaded or onAdFailedToLoad.
        	if(interstitialAd.loadAd())
        		Log.d(LOG_TAG, "Ad load request SUCCESS");
        	else
        		Log.d(LOG_TAG, "Ad load request FAILED");
        } else
        {
        	mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
	  }

	  /**
	   * Nothing is released here: the InterstitialAd is kept and not destroyed.
	   */
	  protected void onInvalidate()
	  {
	  }

	  protected void showInterstitial()
	  {
	    Log.d(LOG_TAG, "showInterstitial called");
	    // A false from showAd fails the interstitial, so MoPub does not wait for a dismissal.
	    if(interstitialAd.showAd())
	    	return;
	    else
	    {
	    	Log.d(LOG_TAG, "The ad was not shown. Check the logcat for more information.");
	    	mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
	    }
	  }

	  private class InterstitialAdListener extends DefaultAdListener
	  {
	    public void onAdDismissed(Ad ad)
	    {
	    	Log.d(LOG_TAG, "onAdDismissed");
	    	if(mInterstitialListener != null)
	    		mInterstitialListener.onInterstitialDismissed();
	    }

	    /**
	     * Every Amazon load error is reported as NETWORK_NO_FILL.
	     */
	    public void onAdFailedToLoad(Ad ad, AdError adError)
	    {
	    	Log.d(LOG_TAG, "onAdFailedToLoad");
	    	if(mInterstitialListener != null)
	    		mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
	    }

	    /**
	     * Readiness is reported only through this callback, so a true from loadAd alone never
	     * marks the interstitial as loaded.
	     */
	    public void onAdLoaded(Ad ad, AdProperties adProperties)
	    {
	    	Log.d(LOG_TAG, "onAdLoaded");
	    	if(mInterstitialListener != null)
	    		mInterstitialListener.onInterstitialLoaded();
	    }
	}
}
