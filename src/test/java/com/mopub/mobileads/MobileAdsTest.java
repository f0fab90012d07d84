/*
 * Robolectric tests of the MoPub custom events and bridges. Each is driven with server extras
 * built by extras() and with listeners that record every callback into heard; a failure is
 * recorded as its error code's name. Before each test a plain activity is placed in
 * UnityPlayer.currentActivity, and the network is set to Wi-Fi connected and mobile disconnected;
 * network() can change that during a test. Messages meant for Unity are read back from the Unity
 * log tag, and idle() runs the work that loads post to the main looper.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsTest {

	Activity activity;
	ConnectivityManager connectivity;
	/**
	 * Both listeners write to this one list, so a test sees banner and interstitial callbacks in a
	 * single order.
	 */
	final List<String> heard = new ArrayList<String>();
	View bannerView;

	final CustomEventInterstitial.CustomEventInterstitialListener interstitialListener = new CustomEventInterstitial.CustomEventInterstitialListener() {
		public void onInterstitialLoaded() { heard.add("loaded"); }
		public void onInterstitialFailed(MoPubErrorCode errorCode) { heard.add(errorCode.name()); }
		public void onInterstitialShown() { heard.add("shown"); }
		public void onInterstitialDismissed() { heard.add("dismissed"); }
		public void onVideoAdFinished(boolean finished) { heard.add("finished " + finished); }
	};

	final CustomEventBanner.CustomEventBannerListener bannerListener = new CustomEventBanner.CustomEventBannerListener() {
		// The loaded view is kept so that the size checks can measure it.
		public void onBannerLoaded(View view) { heard.add("loaded"); bannerView = view; }
		public void onBannerFailed(MoPubErrorCode errorCode) { heard.add(errorCode.name()); }
	};

	@Before
	public void startUnity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// currentActivity is static, so it is set again before each test to that test's fresh
		// activity.
		UnityPlayer.currentActivity = activity;
		connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * Sets both networks. The active one is Wi-Fi if it is connected, else mobile if that is
	 * connected, else none. For example, (DISCONNECTED, CONNECTED) makes mobile active, and two
	 * DISCONNECTED states leave no active network.
	 */
	void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
		NetworkInfo wifiInfo = networkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		NetworkInfo mobileInfo = networkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
		shadowOf(connectivity).setActiveNetworkInfo(wifiInfo.isConnected() ? wifiInfo : mobileInfo.isConnected() ? mobileInfo : null);
	}

	static NetworkInfo networkInfo(int type, NetworkInfo.State state) {
		// Only CONNECTED maps to a connected detailed state with isConnected true; every other
		// state becomes DISCONNECTED.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, 0, state == NetworkInfo.State.CONNECTED, state);
	}

	/**
	 * Pairs arguments as key, value, key, value. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last key, a repeated key keeps its later value, and no
	 * arguments give an empty map.
	 */
	static Map<String, String> extras(String... keysAndValues) {
		Map<String, String> extras = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			extras.put(keysAndValues[i], keysAndValues[i + 1]);
		return extras;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	Map<String, String> unityAdsExtras(String gameId) {
		return extras("gameID", gameId, "v4vcZoneID", "rewarded", "videoNiZoneID", "plain", "rewardAmount", "5", "testMode", "0");
	}

	@Test
	public void amazonBannerLoadsItsViewBySize() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		int contentViews = content.getChildCount();
		AmazonAdsBanner banner = new AmazonAdsBanner();
		banner.loadBanner(activity, bannerListener, null, extras("adWidth", "320", "adHeight", "50", "adUnitID", "banner-key"));
		idle();
		assertEquals(Collections.singletonList("loaded"), heard);
		assertTrue(bannerView instanceof AdLayout);
		assertEquals(320, bannerView.getMinimumWidth() / (int) activity.getResources().getDisplayMetrics().density);
		banner.onInvalidate();
		assertEquals(contentViews, content.getChildCount());

		new AmazonAdsBanner().loadBanner(activity, bannerListener, null, extras("adWidth", "320", "adHeight", "100", "adUnitID", "banner-key"));
		idle();
		// A requested height of 100 is expected to come back as 90, so the banner is not simply
		// given the requested size.
		assertEquals(90, bannerView.getMinimumHeight() / (int) activity.getResources().getDisplayMetrics().density);
	}

	@Test
	public void amazonBannerFailures() {
		new AmazonAdsBanner().loadBanner(activity, bannerListener, null, extras("adWidth", "320", "adUnitID", "banner-key"));
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		new AmazonAdsBanner().loadBanner(activity, bannerListener, null, extras("adWidth", "320", "adHeight", "50", "adUnitID", "banner-key"));
		idle();
		assertEquals(List.of("ADAPTER_CONFIGURATION_ERROR", "NETWORK_NO_FILL"), heard);
	}

	@Test
	public void amazonInterstitialLoadsShowsAndIsDismissed() {
		AmazonAdsInterstitial interstitial = new AmazonAdsInterstitial();
		interstitial.loadInterstitial(activity, interstitialListener, null, extras("app_key", "interstitial-key"));
		idle();
		interstitial.showInterstitial();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View ad = content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		assertEquals(List.of("loaded", "dismissed"), heard);
		assertEquals(-1, content.indexOfChild(ad));
	}

	@Test
	public void amazonInterstitialWithoutAUsableKey() {
		new AmazonAdsInterstitial().loadInterstitial(activity, interstitialListener, null, extras());
		new AmazonAdsInterstitial().loadInterstitial(activity, interstitialListener, null, extras("app_key", ""));
		idle();
		assertEquals(List.of("ADAPTER_CONFIGURATION_ERROR", "ADAPTER_CONFIGURATION_ERROR"), heard);
	}

	@Test
	public void ingameShowOrderGoesToUnity() {
		new IngameShowOrder().loadInterstitial(activity, interstitialListener, null, extras("videoEnabled", "1", "video", "2", "Interstitial", "3", "aggresiveAdsEnabled", "0"));
		assertEquals(List.of("MoPubAndroidManager.onShowOrderReceived(1|2|3|0)"), unity());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void unityAdsLoadOnFetchThenAtOnceAndShow() {
		UnityAdsMopubEvents.tmpCnt = 0;
		UnityAdsMopubEvents event = new UnityAdsMopubEvents();
		event.loadInterstitial(activity, interstitialListener, null, unityAdsExtras("game-1"));
		assertTrue(heard.isEmpty());
		idle();
		assertEquals(List.of("loaded"), heard);

		event.loadInterstitial(activity, interstitialListener, null, unityAdsExtras("game-1"));
		assertEquals(List.of("loaded", "loaded"), heard);
		event.showInterstitial();
		idle();
		assertEquals(List.of("loaded", "loaded", "shown", "finished true", "dismissed"), heard);
		assertTrue(ShadowLog.getLogsForTag("UnityAds").toString().contains("playing zone rewarded"));

		UnityAdsMopubEvents.showVideoNi();
		idle();
		assertEquals("shown", heard.get(heard.size() - 1));
		assertEquals(List.of("MoPubAndroidManager.onInterstitialDismissed()"), unity());
	}

	@Test
	public void unityAdsFailures() {
		// Loading with the application context instead of an activity is a configuration error.
		// The two loads on a fresh event, made before any idle, yield one NETWORK_TIMEOUT between
		// them. With no network a load also ends in NETWORK_TIMEOUT after idling.
		UnityAdsMopubEvents.tmpCnt = 0;
		new UnityAdsMopubEvents().loadInterstitial(activity.getApplicationContext(), interstitialListener, null, unityAdsExtras("game-2"));
		UnityAdsMopubEvents event = new UnityAdsMopubEvents();
		event.loadInterstitial(activity, interstitialListener, null, unityAdsExtras("game-2"));
		event.loadInterstitial(activity, interstitialListener, null, unityAdsExtras("game-2"));
		assertEquals(List.of("ADAPTER_CONFIGURATION_ERROR", "NETWORK_TIMEOUT"), heard);

		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		UnityAdsMopubEvents.tmpCnt = 0;
		heard.clear();
		event.loadInterstitial(activity, interstitialListener, null, unityAdsExtras("game-3"));
		idle();
		assertEquals(List.of("NETWORK_TIMEOUT"), heard);
	}

	@Test
	public void chartboostShowsAtTheLocationAndBackClosesTheAdFirst() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartboostBridge.class).putExtra("location", "Level end");
		ChartboostBridge bridge = Robolectric.buildActivity(ChartboostBridge.class, intent).setup().get();
		assertTrue(ShadowLog.getLogsForTag("Chartboost").toString().contains("interstitial shown at Level end"));
		bridge.onBackPressed();
		assertFalse(bridge.isFinishing());
		bridge.onBackPressed();
		assertTrue(bridge.isFinishing());
	}

	@Test
	public void connectionCheckFollowsWifiThenMobile() {
		assertTrue(ConnectionCheck.GetConnectionType());
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertTrue(ConnectionCheck.GetConnectionType());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(ConnectionCheck.GetConnectionType());
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		assertFalse(ConnectionCheck.GetConnectionType());
	}

	@Test
	public void networkStateReceiverTellsUnityInTheForegroundOnly() {
		Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", networkInfo(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", true);
		activity.sendBroadcast(connected);
		activity.sendBroadcast(lost);
		idle();
		assertEquals(List.of("MoPubAndroidManager.onNetworkStateChanged(true)", "MoPubAndroidManager.onNetworkStateChanged(false)"), unity());

		ActivityManager.RunningTaskInfo otherApp = new ActivityManager.RunningTaskInfo();
		otherApp.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(otherApp));
		activity.sendBroadcast(connected);
		idle();
		assertEquals(2, unity().size());
	}
}
