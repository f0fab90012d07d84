/*
 * Checks the Google Analytics hits sent by GAUnity and by the native MainActivity. The hits are
 * read from GAv3-tagged log lines that start with hit, and matched by substrings of their hit
 * parameters.
 */
package com.tb.googleanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	static List<String> hits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3"))
			if (item.msg.startsWith("hit "))
				hits.add(item.msg);
		return hits;
	}

	static void assertHit(String hit, String... fields) {
		for (String field : fields)
			assertTrue(hit + " lacks " + field, hit.contains(field));
	}

	@Test
	public void unityEventsScreensAndSessionsAreSent() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// The session calls use the default tracker, the first one made; the native activity's
		// test may have made it already, so both use the same tracking id.
		GAUnity.init("UA-00000000-0");
		GAUnity.sendEvent("level", "won", "forest", 3);
		GAUnity.sendEventWithScreen("Map", "level", "lost", "desert", 0);
		GAUnity.startSession();
		GAUnity.setScreen("Menu");
		GAUnity.endSession();
		GAUnity.sendEvent("shop", "buy", "sword", 1);

		List<String> hits = hits();
		// Six calls give four hits. startSession and endSession send nothing themselves but mark
		// the next hit with sc=start or sc=end. sendEventWithScreen and setScreen put their screen
		// name in cd.
		assertEquals(4, hits.size());
		assertHit(hits.get(0), "&tid=UA-00000000-0", "&t=event", "&ec=level", "&ea=won", "&el=forest", "&ev=3");
		assertHit(hits.get(1), "&t=event", "&ea=lost", "&el=desert", "&ev=0", "&cd=Map");
		assertHit(hits.get(2), "&t=appview", "&cd=Menu", "&sc=start");
		assertHit(hits.get(3), "&ec=shop", "&sc=end");
	}

	@Test
	public void nativeActivitySendsAnAppViewOnEachStart() {
		// setup starts the activity once and stop().start() starts it again, so there are two
		// hits. The second is an appview carrying the activity's screen name in cd.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.stop().start();
		List<String> hits = hits();
		assertEquals(2, hits.size());
		assertHit(hits.get(1), "&tid=UA-00000000-0", "&t=appview", "&cd=Aktywnosc natywna");
	}
}
