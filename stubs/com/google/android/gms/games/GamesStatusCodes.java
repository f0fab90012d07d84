package com.google.android.gms.games;

/**
 * Stand-in for the games status codes.
 */
public class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_CONNECTED = 1;
}
