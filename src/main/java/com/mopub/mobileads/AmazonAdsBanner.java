/*
 * Loads an Amazon banner for MoPub. loadBanner checks the server extras, picks one of two Amazon
 * sizes, registers the app key and starts the request. The inner listener reports the result back
 * through the stored MoPub listener. The ad view is built inside a LinearLayout that is added to
 * the Activity's content view, and onInvalidate later removes that layout and destroys the ad
 * view.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;

import java.util.Map;

public class AmazonAdsBanner
	extends CustomEventBanner
{
  private static String APP_KEY = "";
  private static final String AD_HEIGHT_KEY = "adHeight";
  private static final String AD_UNIT_ID_KEY = "adUnitID";
  private static final String AD_WIDTH_KEY = "adWidth";
  private static final String LOG_TAG = "MoPubAmazon";
  /**
   * Static, so each loadBanner replaces it, and onInvalidate removes only the layout from the most
   * recent load, whichever instance calls it.
   */
  static LinearLayout layout;
  private AdLayout adView;
  private CustomEventBanner.CustomEventBannerListener mBannerListener;

  /**
   * Only a request no larger than 320x50 in both dimensions gets the small size. For example,
   * 320x50 or 300x50 map to 320x50, while 300x250 (height over 50) or 468x60 map to 728x90.
   */
  private AdSize calculateAdSize(int width, int height)
  {
    if ((width <= AdSize.SIZE_320x50.getWidth()) && (height <= AdSize.SIZE_320x50.getHeight()))
      return AdSize.SIZE_320x50;
    return AdSize.SIZE_728x90;
  }

  /**
   * Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric width or
   * height, so those cases return false. The unit ID only has to be present as a key.
   */
  private boolean extrasAreValid(Map<String, String> serverExtras)
  {
    boolean valid = false;
    try
    {
      Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
      Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
      valid = serverExtras.containsKey(AD_UNIT_ID_KEY);
      return valid;
    }
    catch (NumberFormatException e)
    {
    }
    return valid;
  }

  protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras)
  {
	Log.d(LOG_TAG, "loadBanner called");
	mBannerListener = customEventBannerListener;
	if(MoPubUnityPlugin.isTestMode)
	{
		AdRegistration.enableLogging(true);
		AdRegistration.enableTesting(true);
		Log.d(LOG_TAG, "Amazon banner test mode enabled.");
	}
	if(extrasAreValid(serverExtras))
	{
		APP_KEY = serverExtras.get(AD_UNIT_ID_KEY);
		int width = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
		int height = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
		layout = new LinearLayout(context);
		AdSize adSize = calculateAdSize(width, height);
		// The context must be an Activity; any other Context fails the cast.
		adView = new AdLayout((Activity)context, adSize);
		layout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((Activity)context).addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		try
		{
			AdRegistration.setAppKey(APP_KEY);
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "Exception thrown: " + e.toString());
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}
		((ViewGroup) this.adView.getParent()).removeView(this.adView);
		adView.setListener(new BannerAdListener());
		adView.loadAd();
	} else
	{
		mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}
  }

  /**
   * Takes layout out of the Activity content view and destroys the ad view.
   */
  protected void onInvalidate()
  {
	if(layout != null && layout.getParent() != null)
		((ViewGroup) layout.getParent()).removeView(layout);
	if(adView != null)
		adView.destroy();
  }

  class BannerAdListener extends DefaultAdListener
  {
    /**
     * Every Amazon load error is reported as NETWORK_NO_FILL, whatever its cause.
     */
    public void onAdFailedToLoad(Ad ad, AdError adError)
    {
    	Log.d(LOG_TAG, "onBannerFailed");
    	if(mBannerListener != null)
    		mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    public void onAdLoaded(Ad ad, AdProperties adProperties)
    {
    	Log.d(LOG_TAG, "onBannerLoaded");
    	if(mBannerListener != null)
    		mBannerListener.onBannerLoaded(adView);
    }

  }
}
