/*
 * Tests the MainActivity singleton checker, prepared before each test after a Unity activity is
 * built. Each test sets shadow Wi-Fi and mobile states and reads the NetworkChecker messages
 * logged under the Unity tag.
 */
package com.tb.connectiontypecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

	UnityPlayerActivity unity;
	MainActivity checker;

	@Before
	public void prepare() {
		unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		MainActivity.prepareInstance();
		checker = MainActivity.getInstance();
	}

	void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
		ConnectivityManager connectivity = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isConnected is true in every call and the detailed state is null, so the different
		// outcomes in the tests come only from the State argument.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
	}

	static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void connectionTypeGoesToUnity() {
		assertNotNull(checker);
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
		assertTrue(checker.GetConnectionType());
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
		assertTrue(checker.GetConnectionType());
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		assertFalse(checker.GetConnectionType());
		// Each query logs a Receiver message naming the type, then its ConnectionQueryResult.
		// Connected Wi-Fi gives WIFI, connected mobile alone gives 3G, and neither gives NO_NET
		// with FALSE.
		assertEquals(List.of("NetworkChecker.Receiver(WIFI)", "NetworkChecker.ConnectionQueryResult(TRUE)",
				"NetworkChecker.Receiver(3G)", "NetworkChecker.ConnectionQueryResult(TRUE)",
				"NetworkChecker.Receiver(NO_NET)", "NetworkChecker.ConnectionQueryResult(FALSE)"), unityMessages());
	}

	/**
	 * The broadcast carries no extras, so whatever the receiver reports reflects the state last
	 * set by network(); idling lets it run before the next step.
	 */
	void changeConnectivity() {
		unity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(unity.getMainLooper()).idle();
	}

	@Test
	public void connectivityChangesReachUnityUntilUnregistered() {
		checker.init();
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
		changeConnectivity();
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		changeConnectivity();
		checker.unregister();
		changeConnectivity();
		assertEquals(List.of("NetworkChecker.ConnectionStateChanged(TRUE)", "NetworkChecker.ConnectionStateChanged(FALSE)"), unityMessages());
	}
}
