package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3: one tracker per tracking id, the first of them the default.
 */
public class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;

	public static GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId)
	{
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null)
		{
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
			if (defaultTracker == null)
				defaultTracker = tracker;
		}
		return tracker;
	}

	public Tracker getDefaultTracker()
	{
		return defaultTracker;
	}
}
