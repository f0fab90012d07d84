package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for MoPub's banner custom event: MoPub's SDK creates a subclass by name and loads it
 * with the server's extras.
 */
public abstract class CustomEventBanner
{
	protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void onInvalidate();

	public interface CustomEventBannerListener
	{
		void onBannerLoaded(View bannerView);

		void onBannerFailed(MoPubErrorCode errorCode);
	}
}
