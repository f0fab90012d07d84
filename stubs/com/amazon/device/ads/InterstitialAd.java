package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * Stand-in for Amazon's interstitial: a loaded ad shows as a plain dark view over the activity,
 * and a tap on it closes it.
 */
public class InterstitialAd implements Ad
{
	private final Activity activity;
	private DefaultAdListener listener = new DefaultAdListener();
	private boolean loaded;

	public InterstitialAd(Activity activity)
	{
		this.activity = activity;
	}

	public void setListener(DefaultAdListener adListener)
	{
		listener = adListener;
	}

	public boolean loadAd()
	{
		return AdRegistration.load(activity, this, listener, new Runnable()
		{
			public void run()
			{
				loaded = true;
			}
		});
	}

	public boolean showAd()
	{
		if (!loaded)
			return false;
		loaded = false;
		// Amazon's SDK shows the ad in its own screen; this stub lays a dark view over the
		// activity.
		View adView = new View(activity);
		adView.setBackgroundColor(Color.DKGRAY);
		adView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				((ViewGroup)view.getParent()).removeView(view);
				listener.onAdDismissed(InterstitialAd.this);
			}
		});
		activity.addContentView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return true;
	}
}
