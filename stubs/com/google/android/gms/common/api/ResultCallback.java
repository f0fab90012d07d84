package com.google.android.gms.common.api;

/**
 * Stand-in for the callback of a pending Google Play services call.
 */
public interface ResultCallback<R>
{
	void onResult(R result);
}
