package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Amazon's banner view: a plain grey box of the ad's size.
 */
public class AdLayout extends View implements Ad
{
	private DefaultAdListener listener = new DefaultAdListener();

	public AdLayout(Activity activity, AdSize adSize)
	{
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int)(adSize.getWidth() * density));
		setMinimumHeight((int)(adSize.getHeight() * density));
		setBackgroundColor(Color.GRAY);
	}

	public void setListener(DefaultAdListener adListener)
	{
		listener = adListener;
	}

	public boolean loadAd()
	{
		return AdRegistration.load(getContext(), this, listener, null);
	}

	public void destroy()
	{
		// The stand-in holds nothing to release.
	}
}
