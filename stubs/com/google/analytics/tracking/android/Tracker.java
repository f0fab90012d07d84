package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics v3 tracker. Fields set on it go with each hit it sends, and a
 * sent hit is logged as one line under the tag "GAv3".
 */
public class Tracker
{
	private final Map<String, String> fields = new TreeMap<String, String>();

	Tracker(String trackingId)
	{
		fields.put(Fields.TRACKING_ID, trackingId);
	}

	public void set(String key, String value)
	{
		fields.put(key, value);
	}

	public void send(Map<String, String> params)
	{
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i("GAv3", "hit " + hit);
	}
}
