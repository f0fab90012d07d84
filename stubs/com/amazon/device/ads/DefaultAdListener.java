package com.amazon.device.ads;

/**
 * Stand-in for Amazon's listener, whose callbacks do nothing until overridden.
 */
public class DefaultAdListener
{
	public void onAdLoaded(Ad ad, AdProperties adProperties)
	{
	}

	public void onAdFailedToLoad(Ad ad, AdError adError)
	{
	}

	public void onAdDismissed(Ad ad)
	{
	}
}
