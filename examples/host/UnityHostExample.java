package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.alderix.and.gps.UnityPlugin;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.tb.connectiontypecheck.MainActivity;
import com.tb.googleanalytics.GAUnity;
import com.tb.notification.NotificationUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the hosts' part under Robolectric: Android starts the game activity, a Unity script calls
 * the plugins, and MoPub's SDK loads a custom event by its class name. Every log line, Unity's
 * messages among them, is printed.
 *
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playTheHosts() throws Exception {
		ShadowLog.stream = System.out;

		// Android: a Google account on the device, then the game's main activity.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		Activity game = Robolectric.buildActivity(UnityPlugin.class).setup().get();

		// Unity: Google Play Games.
		UnityPlugin._setCallbackGameObjectName("GPSManager");
		UnityPlugin._signIn();
		idle();
		System.out.println("_getPlayerName: " + UnityPlugin._getPlayerName());
		UnityPlugin._reportScore("highscores", 1200);
		UnityPlugin._getData("highscores", 5, true);
		idle();
		System.out.println("_getLeaderboardDataUnity: " + Arrays.toString(UnityPlugin._getLeaderboardDataUnity()));

		// Unity: a local notification in a minute.
		NotificationUnityPlugin._init();
		NotificationUnityPlugin._scheduleNotification(1, System.currentTimeMillis() + 60000, "Come back", "Your game", "is waiting");
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		System.out.println("alarm set for " + shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		// Unity: analytics and the network checker.
		GAUnity.init("UA-00000000-1");
		GAUnity.sendEvent("example", "start", "host", 1);
		MainActivity.prepareInstance();
		System.out.println("GetConnectionType: " + MainActivity.getInstance().GetConnectionType());

		// MoPub: the in-game show order custom event, made by class name with the server's extras.
		Object event = Class.forName("com.mopub.mobileads.IngameShowOrder").getDeclaredConstructor().newInstance();
		Method load = event.getClass().getDeclaredMethod("loadInterstitial", Context.class, CustomEventInterstitialListener.class, Map.class, Map.class);
		load.setAccessible(true);
		Map<String, String> serverExtras = new HashMap<String, String>();
		serverExtras.put("videoEnabled", "1");
		serverExtras.put("video", "2");
		serverExtras.put("Interstitial", "1");
		serverExtras.put("aggresiveAdsEnabled", "0");
		load.invoke(event, game, new CustomEventInterstitialListener() {
			public void onInterstitialLoaded() { System.out.println("MoPub heard: loaded"); }
			public void onInterstitialFailed(MoPubErrorCode errorCode) { System.out.println("MoPub heard: failed " + errorCode); }
			public void onInterstitialShown() { System.out.println("MoPub heard: shown"); }
			public void onInterstitialDismissed() { System.out.println("MoPub heard: dismissed"); }
			public void onVideoAdFinished(boolean finished) { System.out.println("MoPub heard: video finished " + finished); }
		}, new HashMap<String, Object>(), serverExtras);
	}
}
