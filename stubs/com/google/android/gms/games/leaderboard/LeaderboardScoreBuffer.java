package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a page of loaded scores.
 */
public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore>
{
	private final List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores)
	{
		this.scores = scores;
	}

	public Iterator<LeaderboardScore> iterator()
	{
		return scores.iterator();
	}

	public void release()
	{
		scores.clear();
	}
}
