package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the games leaderboards API. Submitted scores are kept in memory, the best one per
 * player, and loaded ranked from the highest.
 */
public class Leaderboards
{
	private final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<String, Map<String, LeaderboardScore>>();

	public static class LoadScoresResult
	{
		private final Status status;
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(Status status, LeaderboardScoreBuffer scores)
		{
			this.status = status;
			this.scores = scores;
		}

		public Status getStatus()
		{
			return status;
		}

		public LeaderboardScoreBuffer getScores()
		{
			return scores;
		}
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		Player player = Games.Players.getCurrentPlayer(client);
		if (player == null)
			return;
		Map<String, LeaderboardScore> board = boards.get(leaderboardId);
		if (board == null)
		{
			board = new HashMap<String, LeaderboardScore>();
			boards.put(leaderboardId, board);
		}
		LeaderboardScore best = board.get(player.getPlayerId());
		if (best == null || score > best.getRawScore())
			board.put(player.getPlayerId(), new LeaderboardScore(player, score, 0));
	}

	/**
	 * Span and collection are ignored here, and forceReload in the centered load too, so every
	 * call reads the one in-memory board; Google Play games loads scores for the requested time
	 * span and collection.
	 */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults)
	{
		return load(client, leaderboardId, maxResults, false);
	}

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection,
			int maxResults, boolean forceReload)
	{
		return load(client, leaderboardId, maxResults, true);
	}

	private PendingResult<LoadScoresResult> load(GoogleApiClient client, String leaderboardId, int maxResults, boolean centered)
	{
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		if (!client.isConnected())
			return new PendingResult<LoadScoresResult>(new LoadScoresResult(new Status(GamesStatusCodes.STATUS_NOT_CONNECTED), new LeaderboardScoreBuffer(ranked)));
		if (boards.containsKey(leaderboardId))
			ranked.addAll(boards.get(leaderboardId).values());
		Collections.sort(ranked, new Comparator<LeaderboardScore>()
		{
			public int compare(LeaderboardScore a, LeaderboardScore b)
			{
				return Long.compare(b.getRawScore(), a.getRawScore());
			}
		});
		int from = 0;
		for (int i = 0; centered && i < ranked.size(); i++)
			if (ranked.get(i).getScoreHolder().getPlayerId().equals(client.getAccountName()))
				from = Math.max(0, Math.min(i - maxResults / 2, ranked.size() - maxResults));
		List<LeaderboardScore> page = new ArrayList<LeaderboardScore>();
		for (int i = from; i < ranked.size() && i < from + maxResults; i++)
			page.add(new LeaderboardScore(ranked.get(i).getScoreHolder(), ranked.get(i).getRawScore(), i + 1));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new Status(GamesStatusCodes.STATUS_OK), new LeaderboardScoreBuffer(page)));
	}
}
