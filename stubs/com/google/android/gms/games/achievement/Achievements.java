package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Stand-in for the games achievements API: unlocked ids are kept in memory and listed by the
 * achievements screen.
 */
public class Achievements
{
	public static final String EXTRA_UNLOCKED = "unlocked";
	private final ArrayList<String> unlocked = new ArrayList<String>();

	public void unlock(GoogleApiClient client, String id)
	{
		if (client.isConnected() && !unlocked.contains(id))
			unlocked.add(id);
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(unlocked));
	}
}
