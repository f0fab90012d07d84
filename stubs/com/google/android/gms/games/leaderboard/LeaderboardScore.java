package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Stand-in for a player's score on a leaderboard, with its rank.
 */
public class LeaderboardScore
{
	private final Player holder;
	private final long score;
	private final long rank;

	LeaderboardScore(Player holder, long score, long rank)
	{
		this.holder = holder;
		this.score = score;
		this.rank = rank;
	}

	public Player getScoreHolder()
	{
		return holder;
	}

	public String getScoreHolderDisplayName()
	{
		return holder.getDisplayName();
	}

	public long getRawScore()
	{
		return score;
	}

	/**
	 * Plain digits in this stub; Google Play games formats it by the leaderboard's score format.
	 */
	public String getDisplayScore()
	{
		return String.valueOf(score);
	}

	public long getRank()
	{
		return rank;
	}

	public String getDisplayRank()
	{
		return String.valueOf(rank);
	}
}
