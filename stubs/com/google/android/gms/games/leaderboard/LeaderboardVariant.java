package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the leaderboard variants; the stand-in keeps one all-time public board.
 */
public class LeaderboardVariant
{
	public static final int TIME_SPAN_ALL_TIME = 0;
	public static final int COLLECTION_PUBLIC = 0;
}
