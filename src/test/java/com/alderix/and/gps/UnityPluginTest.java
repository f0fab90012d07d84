/*
 * Robolectric tests of UnityPlugin, driven through its static Unity-facing methods. The checks
 * read three things: the messages logged under the Unity tag, the activities the plugin starts for
 * a result, and the arrays it returns. Google accounts are placed in the shadow AccountManager.
 * The main looper is idled so that posted sign-in and leaderboard work runs before the assertions.
 */
package com.alderix.and.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

	UnityPlugin activity;
	ShadowActivity shadow;

	@Before
	public void startGame() {
		// locked is a static field, so a value left by an earlier test would carry over into this
		// one; it is reset before the activity is built.
		UnityPlugin.locked = false;
		activity = Robolectric.buildActivity(UnityPlugin.class).setup().get();
		shadow = shadowOf(activity);
		// The callback object name GPS is why every expected Unity message begins with GPS.
		UnityPlugin._setCallbackGameObjectName("GPS");
	}

	/**
	 * Collects, in log order, each message logged under the Unity tag. The tests look for exact
	 * GameObject.Method(args) strings in this list.
	 */
	static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Leaves exactly one Google account on the device before signing in. The tests then expect the
	 * player name to be the part of that account name before the @.
	 */
	void signInAs(String accountName) {
		AccountManager accounts = AccountManager.get(activity);
		shadowOf(accounts).removeAllAccounts();
		shadowOf(accounts).addAccount(new Account(accountName, "com.google"));
		UnityPlugin._signIn();
		idle();
	}

	/**
	 * The plus-one button is taken as the first child of the plugin's static layout; the cast
	 * fails if some other view is there.
	 */
	PlusOneButton plusOneButton() {
		return (PlusOneButton) UnityPlugin.layout.getChildAt(0);
	}

	@Test
	public void startBuildsTheHiddenPlusOneButton() {
		idle();
		assertEquals(View.GONE, plusOneButton().getVisibility());
		UnityPlugin._showPlusOne();
		idle();
		assertEquals(View.VISIBLE, plusOneButton().getVisibility());
		UnityPlugin._hidePlusOne();
		idle();
		assertEquals(View.GONE, plusOneButton().getVisibility());
	}

	@Test
	public void signInWithAGoogleAccountThenSignOut() {
		signInAs("ann@example.com");
		assertTrue(unity().contains("GPS.GPSSignedIn()"));
		assertTrue(UnityPlugin._isSignedIn());
		assertTrue(UnityPlugin._isConnected());
		assertEquals("ann", UnityPlugin._getPlayerName());

		// After sign-out the player name falls back to You, and a Not connected general error is
		// logged besides the signed-out message.
		UnityPlugin._signOut();
		assertTrue(unity().contains("GPS.GPSSignedOut()"));
		assertFalse(UnityPlugin._isConnected());
		assertEquals("You", UnityPlugin._getPlayerName());
		assertTrue(unity().contains("GPS.GPSGeneralError(Not connected)"));
	}

	/**
	 * With no account on the device, sign-in starts an add-account screen for a result. A
	 * cancelled result is reported as a SIGN_IN_REQUIRED failure. An OK result, once an account
	 * exists, leads to a connection.
	 */
	@Test
	public void signInWithoutAnAccountStartsTheResolution() {
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		UnityPlugin._signIn();
		idle();
		Intent resolution = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.getAction());

		shadow.receiveResult(resolution, Activity.RESULT_CANCELED, null);
		assertTrue(unity().contains("GPS.GPSSignInFailure(ConnectionResult(SIGN_IN_REQUIRED))"));
		assertFalse(UnityPlugin._isSignedIn());

		UnityPlugin._signIn();
		idle();
		resolution = shadow.getNextStartedActivityForResult().intent;
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bob@example.com", "com.google"));
		shadow.receiveResult(resolution, Activity.RESULT_OK, null);
		idle();
		assertTrue(unity().contains("GPS.GPSSignedIn()"));
		assertTrue(UnityPlugin._isSignedIn());
	}

	@Test
	public void screensNeedAConnection() {
		UnityPlugin._showLeaderboards();
		UnityPlugin._showAchievs();
		UnityPlugin._share("Play with me", "http://example.com/game");
		assertNull(shadow.getNextStartedActivity());
		assertEquals(2, Collections.frequency(unity(), "GPS.GPSGeneralError(Not connected)"));
		assertTrue(unity().contains("GPS.GPSGeneralError(Plus not connected)"));

		signInAs("ann@example.com");
		UnityPlugin._reportAchiev("first_win");
		UnityPlugin._showLeaderboards();
		// Once signed in, leaderboards are expected under request code 2 and achievements under 1.
		// The achievements intent carries the ids unlocked earlier in its unlocked extra.
		assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
		UnityPlugin._showAchievs();
		ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
		assertEquals(1, achievements.requestCode);
		assertEquals("[first_win]", achievements.intent.getStringArrayListExtra("unlocked").toString());
		UnityPlugin._share("Play with me", "http://example.com/game");
		ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
		assertEquals(UnityPlugin.SHARE_RESOLVE, share.requestCode);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("Play with me", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://example.com/game", share.intent.getStringExtra("content_url"));
	}

	@Test
	public void reportedScoresComeBackRanked() {
		assertNull(UnityPlugin._getLeaderboardDataUnity());
		signInAs("ann@example.com");
		UnityPlugin._reportScore("ranked", 50);
		UnityPlugin._signOut();
		signInAs("bob@example.com");
		UnityPlugin._reportScore("ranked", 70);
		UnityPlugin._reportScore("ranked", 60);

		UnityPlugin._getData("ranked", 3, true);
		idle();
		assertTrue(unity().contains("GPS.LoadingLeaderboardDataFinished()"));
		assertArrayEquals(new String[] { "bob", "70", "1", "ann", "50", "2", null, null, null }, UnityPlugin._getLeaderboardDataUnity());
		assertArrayEquals(new String[] { "bob", "70", "bob@example.com", "1" }, UnityPlugin._getPlayerData());

		UnityPlugin._signOut();
		signInAs("ann@example.com");
		// With one row and false, the single row returned is the signed-in player's own entry at
		// rank 2, not the top entry.
		UnityPlugin._getData("ranked", 1, false);
		idle();
		assertArrayEquals(new String[] { "ann", "50", "2" }, UnityPlugin._getLeaderboardDataUnity());
		assertArrayEquals(new String[] { "ann", "50", "ann@example.com", "2" }, UnityPlugin._getPlayerData());
	}

	@Test
	public void leaderboardDataWhileSignedOutKeepsTheEarlierData() {
		signInAs("ann@example.com");
		UnityPlugin._reportScore("kept", 5);
		UnityPlugin._getData("kept", 1, true);
		idle();
		UnityPlugin._signOut();
		UnityPlugin._reportScore("kept", 9);
		UnityPlugin._getData("kept", 1, true);
		idle();
		assertArrayEquals(new String[] { "ann", "5", "1" }, UnityPlugin._getLeaderboardDataUnity());
	}

	@Test
	public void plusOneClickSignsInOrStartsThePlusOneScreenOnce() {
		idle();
		plusOneButton().performClick();
		idle();
		assertTrue(UnityPlugin.wasNotLogged);
		assertEquals(Settings.ACTION_ADD_ACCOUNT, shadow.getNextStartedActivityForResult().intent.getAction());

		signInAs("ann@example.com");
		plusOneButton().performClick();
		assertTrue(unity().contains("GPS.PlusOneClicked()"));
		ShadowActivity.IntentForResult plusOne = shadow.getNextStartedActivityForResult();
		assertEquals(UnityPlugin.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), plusOne.intent.getDataString());

		plusOneButton().performClick();
		assertNull(shadow.getNextStartedActivityForResult());
		shadow.receiveResult(plusOne.intent, Activity.RESULT_OK, null);
		plusOneButton().performClick();
		assertEquals(UnityPlugin.PLUS_ONE_REQUEST_CODE, shadow.getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void advertisingIdIsReadOffTheMainThread() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			activity.GetAdvertisingInfo();
			for (int i = 0; i < 100 && !out.toString().contains("Advertising ID is "); i++)
				Thread.sleep(50);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().matches("(?s).*Advertising ID is [0-9a-f-]{36}.*"));
	}
}
