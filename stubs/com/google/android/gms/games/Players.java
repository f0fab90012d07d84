package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games players API.
 */
public class Players
{
	public Player getCurrentPlayer(GoogleApiClient client)
	{
		return client.isConnected() ? new Player(client.getAccountName()) : null;
	}
}
