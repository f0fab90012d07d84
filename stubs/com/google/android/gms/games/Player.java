package com.google.android.gms.games;

/**
 * Stand-in for a games player: a Google account, shown by the part of its name before "@".
 */
public class Player
{
	private final String accountName;

	public Player(String accountName)
	{
		this.accountName = accountName;
	}

	public String getPlayerId()
	{
		return accountName;
	}

	public String getDisplayName()
	{
		int at = accountName.indexOf('@');
		return at < 0 ? accountName : accountName.substring(0, at);
	}
}
