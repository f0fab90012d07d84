/*
 * Bridges a Unity game to Google Play Games services. The static underscore methods are the entry
 * points Unity calls, and each forwards to the single activity stored in instance; results go back
 * through UnitySendMessage to the game object named by _setCallbackGameObjectName, which must be
 * called first because it is what sets instance. Leaderboard loads are asynchronous:
 * getLeaderboardData fills data and playerData in a result callback, then sends
 * LoadingLeaderboardDataFinished, after which Unity pulls the arrays with _getLeaderboardDataUnity
 * and _getPlayerData. The activity also builds a hidden +1 button overlay in onCreate and wires
 * its click listener in onResume, and the static locked flag keeps +1 launches from overlapping.
 */
package com.alderix.and.gps;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import ru.lenovo.banner_2;

public class UnityPlugin extends BaseGameActivity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Null until Unity registers a receiver; while it is null, sendCallback drops every message.
	 */
	static String mCallbackGameObjectName = null;
	/**
	 * Flattened leaderboard rows, three strings per entry: display name, display score and numeric
	 * rank. initData replaces it on each successful load.
	 */
	String[] data;
	/**
	 * Four slots for the current player's entry: name, score, player id and rank. The slots stay
	 * null when the player is not among the loaded scores.
	 */
	String[] playerData;
	/**
	 * Threshold of the most recent request, which the asynchronous callback reads to size data. A
	 * second request made before the first result arrives overwrites it.
	 */
	int posToGet;
	/**
	 * Assigned only in _setCallbackGameObjectName, so any static entry point that uses it before
	 * that call throws a NullPointerException.
	 */
	static UnityPlugin instance;
	static RelativeLayout layout;
	static RelativeLayout layoutTop;
	private static PlusOneButton plusOneButton;
	PlusOneButton.OnPlusOneClickListener onPlusOneClickListener;
	/**
	 * Play Store listing address. onResume appends the package name once to form the URL the +1
	 * button targets.
	 */
	private static String URL = "https://play.google.com/store/apps/details?id=";
	private static String bundleId = "";
	/**
	 * Set while a +1 activity is being launched. It is cleared when a sign-in finishes, when any
	 * activity result arrives, or when a launch throws, so repeated clicks don't start a second
	 * launch.
	 */
	public static boolean locked = false;
	/**
	 * Together with notLoggedIntent, records a +1 click made while signed out, along with the
	 * intent the button supplied.
	 */
	public static boolean wasNotLogged = false;
	public static Intent notLoggedIntent = null;
	/**
	 * Request code for the +1 activity; onActivityResult skips sign-in result handling for it.
	 */
	public final static int PLUS_ONE_REQUEST_CODE = 10;

	static final int SHARE_RESOLVE = 9005;

	/**
	 * Falls back to "You" when not connected or when no current player is returned. In the
	 * disconnected case Unity also receives GPSGeneralError.
	 */
	public static String _getPlayerName() {
		String name = "You";
		if (_isConnected()) {
			Player p = Games.Players.getCurrentPlayer(instance.getApiClient());
			if (p != null) {
				name = p.getDisplayName();
			}
		} else {
			sendCallback("GPSGeneralError", "Not connected");
		}
		return name;
	}

	public static boolean _isSignedIn() {
		return instance.isSignedIn();
	}

	public static boolean _isConnected() {
		return instance.getApiClient().isConnected();
	}

	/**
	 * Checks the same games client as _isConnected, and share is gated on it.
	 */
	public static boolean _isPlusConnected() {
		return instance.getApiClient().isConnected();
	}

	public static void _signIn() {
		instance.beginUserInitiatedSignIn();
	}

	public static void _signOut() {
		instance.signOut();
		// GPSSignedOut is sent right after signOut is requested, without waiting for any
		// confirmation.
		sendCallback("GPSSignedOut", "");
	}

	public static void _setCallbackGameObjectName(String objectName) {
		// This is the only place instance is assigned. The cast throws ClassCastException if the
		// current Unity activity is not this class.
		instance = (UnityPlugin) UnityPlayer.currentActivity;
		mCallbackGameObjectName = objectName;
	}

	static void sendCallback(String methodName, String parameter) {
		if (mCallbackGameObjectName != null) {
			UnityPlayer.UnitySendMessage(mCallbackGameObjectName, methodName, parameter);
		}
	}

	public static void _showLeaderboards() {
		if (_isConnected()) {
			instance.showLeaderboards();
		} else {
			sendCallback("GPSGeneralError", "Not connected");
		}
	}

	public static void _showAchievs() {
		if (_isConnected()) {
			instance.showAchievs();
		} else {
			sendCallback("GPSGeneralError", "Not connected");
		}
	}

	public static void _share(String message, String link) {
		if (_isPlusConnected()) {
			instance.share(message, link);
		} else {
			sendCallback("GPSGeneralError", "Plus not connected");
		}
	}

	/**
	 * Unlike the show methods, these report nothing to Unity when disconnected; sendScore and
	 * reportAchiev simply skip the call.
	 */
	public static void _reportScore(String leaderboardName, long score) {
		instance.sendScore(leaderboardName, score);
	}

	public static void _reportAchiev(String achievID) {
		instance.reportAchiev(achievID);
	}

	public static void _getData(String leaderboardName, int threshold, boolean top) {
		// Returns immediately; the result arrives later as the LoadingLeaderboardDataFinished
		// callback.
		instance.getLeaderboardData(leaderboardName, threshold, top);

	}

	/**
	 * Before any successful load, and for an empty array (for example from a threshold of 0),
	 * Unity gets null.
	 */
	public static String[] _getLeaderboardDataUnity() {
		if (instance.data != null && instance.data.length != 0)
			return instance.data;

		return null;
	}

	/**
	 * Null before the first successful load. After one, it may hold four nulls if the player was
	 * not in the loaded page.
	 */
	public static String[] _getPlayerData() {
		return instance.playerData;
	}

	public static void _showPlusOne() {
		// Both toggles post to the UI thread and rely on plusOneButton having been created by the
		// runnable posted in onCreate.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("[GPLUS] Show plus one button");
				plusOneButton.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void _hidePlusOne() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("[GPLUS] Hide plus one button");
				plusOneButton.setVisibility(View.GONE);

			}
		});
	}

	public void sendScore(String leaderboardName, long score) {
		if (getApiClient().isConnected()) {
			Games.Leaderboards.submitScore(getApiClient(), leaderboardName, score);
		}
	}

	public void reportAchiev(String achievID) {
		if (getApiClient().isConnected()) {
			Games.Achievements.unlock(getApiClient(), achievID);
		}
	}

	public void share(String message, String link) {
		// Builds a plain-text share intent. Launching it with SHARE_RESOLVE routes its result
		// through onActivityResult and the sign-in helper.
		Intent intent = new PlusShare.Builder(this).setType("text/plain").setText(message).setContentUrl(Uri.parse(link)).getIntent();
		startActivityForResult(intent, SHARE_RESOLVE);
	}

	public void showAchievs() {
		// Request codes 1 and 2 are matched nowhere in this class, so their results flow through
		// onActivityResult like any other.
		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
	}

	public void showLeaderboards() {
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
	}

	/**
	 * Assumes initData has allocated playerData; it is only called from the load callbacks after
	 * initData.
	 */
	void setPlayerData(String name, String score, String playerId, String rank) {
		playerData[0] = name;
		playerData[1] = score;
		playerData[2] = playerId;
		playerData[3] = rank;
	}

	/**
	 * When top is true, loads the first threshold public all-time scores; otherwise it loads a
	 * window of threshold scores around the current player, with forceReload set to true. For
	 * example, a threshold of 10 makes data 30 slots long, with rows starting at indices 0, 3, 6
	 * and so on.
	 */
	public void getLeaderboardData(String leaderboardName, int threshold, boolean top) {
		posToGet = threshold;

		if (top) {
			Games.Leaderboards.loadTopScores(getApiClient(), leaderboardName, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, threshold)
					.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

						@Override
						public void onResult(final Leaderboards.LoadScoresResult result) {
							if (result != null) {
								// On a non-OK status the arrays from the previous load stay as
								// they were, yet Unity is still told that loading finished.
								if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
									initData(posToGet);
									LeaderboardScoreBuffer data = result.getScores();
									int outIndex = 0;
									// Any exception in the loop is caught and logged, leaving the
									// rows filled so far, and the buffer is released afterwards
									// either way.
									try {
										for (LeaderboardScore s : data) {

											System.out.println("player " + s.getScoreHolderDisplayName() + " id:" + s.getScoreHolder().getPlayerId() + ", score = "
													+ s.getDisplayScore() + ", rank = " + s.getDisplayRank());

											// Compares each score holder with the current player
											// to copy the player's own row into playerData.
											if (s.getScoreHolder().getPlayerId().equals(Games.Players.getCurrentPlayer(instance.getApiClient()).getPlayerId())) {
												setPlayerData(s.getScoreHolderDisplayName(), s.getDisplayScore(), s.getScoreHolder().getPlayerId(), String.valueOf(s.getRank()));
											}

											UnityPlugin.this.data[outIndex] = s.getScoreHolderDisplayName();
											UnityPlugin.this.data[outIndex + 1] = s.getDisplayScore();
											UnityPlugin.this.data[outIndex + 2] = String.valueOf(s.getRank());
											outIndex += 3;
										}
									} catch (Exception e) {
										System.out.println("Could not load leaderboard data " + e.getMessage());
									}
									// The score buffer must be released once copying ends.
									data.release();
								}
								sendCallback("LoadingLeaderboardDataFinished", "");

							}
						}
					});
		} else {
			Games.Leaderboards.loadPlayerCenteredScores(getApiClient(), leaderboardName, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, threshold,
					true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

				@Override
				public void onResult(final Leaderboards.LoadScoresResult result) {
					if (result != null) {
						// Same copy-and-notify sequence as the top-scores branch, applied to the
						// player-centered window.
						if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
							initData(posToGet);
							LeaderboardScoreBuffer data = result.getScores();
							int outIndex = 0;
							try {
								for (LeaderboardScore s : data) {

									System.out.println("player " + s.getScoreHolderDisplayName() + " id:" + s.getScoreHolder().getPlayerId() + ", score = "
											+ s.getDisplayScore() + ", rank = " + s.getDisplayRank());
									if (s.getScoreHolder().getPlayerId().equals(Games.Players.getCurrentPlayer(instance.getApiClient()).getPlayerId())) {
										setPlayerData(s.getScoreHolderDisplayName(), s.getDisplayScore(), s.getScoreHolder().getPlayerId(), String.valueOf(s.getRank()));
									}

									UnityPlugin.this.data[outIndex] = s.getScoreHolderDisplayName();
									UnityPlugin.this.data[outIndex + 1] = s.getDisplayScore();
									UnityPlugin.this.data[outIndex + 2] = String.valueOf(s.getRank());
									outIndex += 3;
								}
							} catch (Exception e) {
								System.out.println("Could not load leaderboard data " + e.getMessage());
							}
							data.release();
						}
						sendCallback("LoadingLeaderboardDataFinished", "");
					}
				}
			});
		}
	}

	void initData(int count) {
		// Allocates fresh arrays on every load. A count of 0 yields an empty data array, which
		// _getLeaderboardDataUnity reports as null.
		data = new String[count * 3];
		playerData = new String[4];
	}

	@Override
	public void onConnected(Bundle bundle) {
		System.out.println("GPS Connected");
	}

	void GetAdvertisingInfo() {
		// Reads the advertising id on a background thread because the lookup blocks; it only logs
		// the id or the failure.
		new Thread(new Runnable() {

			public void run() {
				String id;
				try {
					id = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
					System.out.println("Advertising ID is " + id);
				} catch (IllegalStateException e) {
					System.out.println("Error 1");
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
					System.out.println("Error 2");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
					System.out.println("Error 3");
				}
			}
		}).start();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onSignInFailed() {
		// Unity receives the sign-in error's text, or "Unknown error" when the helper recorded
		// none; locked is released either way.
		sendCallback("GPSSignInFailure", hasSignInError() ? getSignInError().toString() : "Unknown error");
		locked = false;
	}

	@Override
	public void onSignInSucceeded() {
		sendCallback("GPSSignedIn", "");
		locked = false;

	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		// Clearing locked first means any returning activity unlocks +1 clicks. Results for the +1
		// request code are skipped, while all others go to the superclass and then the helper,
		// with exceptions logged.
		locked = false;
		if (request != PLUS_ONE_REQUEST_CODE) {
			try {
				super.onActivityResult(request, response, data);
				mHelper.onActivityResult(request, response, data);
			} catch (Exception e) {
				System.out.println("[GPLUS] Fatal error occured: " + e.getMessage());
				locked = false;
			}
		}
	}

	@Override
	public void onDisconnected() {

	}

	String getBundleId() {
		return getPackageName();
	}

	void InitClickListener() {
		System.out.println("[GPLUS] Init onPlusOneClick called.");
		// Stores a listener in onPlusOneClickListener, but onResume replaces that field with its
		// own listener each time it runs.
		onPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() {

			@Override
			public void onPlusOneClick(Intent intent) {
				locked = true;
				if (!locked && !_isPlusConnected() && !getApiClient().isConnecting()) {
					// if client is not connected try to connect
					System.out.println("[GPLUS] Client is not connected. Trying to connect.");
					_signIn();
				} else if (!locked) {
					try {
						// if client is connected attempt to start
						// plusone activity
						startPlusAction(intent);
						System.out.println("[GPLUS] Activity started.");
					} catch (Exception e) {
						System.out.println("[GPLUS] Fatal error occured: " + e.getMessage());
						locked = false;
					}
				} else {
					System.out.println("[GPLUS] Plus is already connecting. Click is locked.");
				}

				System.out.println("[GPLUS] onPlusOneClick");

			}
		};

	}

	public void startPlusAction(Intent intent) {
		// Tells Unity about the click before launching, then starts the +1 intent under
		// PLUS_ONE_REQUEST_CODE so its result bypasses sign-in handling.
		sendCallback("PlusOneClicked", "");
		System.out.println("[GPLUS] CLICKED INTENT = " + intent);
		startActivityForResult(intent, UnityPlugin.PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		super.onCreate(savedInstanceState);

		// Builds a full-screen overlay on top of the Unity content, holding a white full-width
		// strip with the +1 button, with the overlay's gravity set to TOP | CENTER.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				plusOneButton = new PlusOneButton(UnityPlayer.currentActivity);
				plusOneButton.setSize(PlusOneButton.SIZE_STANDARD);
				plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
				layout = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
				layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout.setBackgroundColor(Color.WHITE);
				layoutTop = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
				layoutTop.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				UnityPlayer.currentActivity.addContentView(layoutTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				layout.addView(plusOneButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				layoutTop.addView(layout);
				layoutTop.setGravity(Gravity.TOP | Gravity.CENTER);
			}
		});

		// onCreate runs on the UI thread, so the setup posted above executes immediately and the
		// button exists before it is hidden here.
		_hidePlusOne();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("[GPLUS] Initalizing plus one button");
		// Because bundleId and URL are static, the package name is appended only on the first
		// resume in the process.
		if (bundleId == "") {
			bundleId = getBundleId();
			URL += bundleId;
		}

		// Rebuilt on every resume. If the client is neither connected nor connecting, the click is
		// recorded and sign-in starts. Otherwise the launch proceeds only while locked is clear,
		// and taking the lock first blocks further clicks until an activity result arrives or the
		// launch throws.
		onPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() {

			@Override
			public void onPlusOneClick(final Intent intent) {
				if (!_isPlusConnected() && !getApiClient().isConnecting()) {
					// if client is not connected try to connect
					try {
						System.out.println("[GPLUS] Client is not connected. Trying to connect.");
						wasNotLogged = true;
						notLoggedIntent = intent;

						_signIn();
					} catch (Exception e) {
						System.out.println("[GPLUS] Fatal error occured: " + e.getMessage());
						locked = false;
					}

				} else if (!locked) {
					locked = true;
					try {
						// if client is connected attempt to start plusone
						// activity
						startPlusAction(intent);
						System.out.println("[GPLUS] Activity started.");

					} catch (Exception e) {
						System.out.println("[GPLUS] Fatal error occured: " + e.getMessage());
						locked = false;
					}
				} else {
					System.out.println("[GPLUS] Plus is already connecting. Click is locked.");
				}

				System.out.println("[GPLUS] onPlusOneClick");

			}
		};

		// Ties the button to the store URL and to the listener just built.
		plusOneButton.initialize(URL, onPlusOneClickListener);
	}
}
