package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for a failed Google Play services connection. Its resolution is a screen that the
 * activity starts for a result.
 */
public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution)
	{
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public boolean hasResolution()
	{
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
	{
		activity.startActivityForResult(resolution, requestCode);
	}

	@Override
	public String toString()
	{
		return "ConnectionResult(" + (errorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : String.valueOf(errorCode)) + ")";
	}
}
