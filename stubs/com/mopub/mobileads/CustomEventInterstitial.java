package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for MoPub's interstitial custom event: MoPub's SDK creates a subclass by name, loads
 * it with the server's extras and shows it.
 */
public abstract class CustomEventInterstitial
{
	protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void showInterstitial();

	protected abstract void onInvalidate();

	public interface CustomEventInterstitialListener
	{
		void onInterstitialLoaded();

		void onInterstitialFailed(MoPubErrorCode errorCode);

		void onInterstitialShown();

		void onInterstitialDismissed();

		void onVideoAdFinished(boolean finished);
	}
}
