package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for the callback types of Google Play services' older clients.
 */
public interface GooglePlayServicesClient
{
	interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}
}
