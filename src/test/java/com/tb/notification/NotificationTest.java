/*
 * Robolectric tests that call NotificationUnityPlugin's static methods and check what reaches the
 * shadowed AlarmManager and NotificationManager. Each test schedules through the plugin, takes the
 * recorded alarm from ShadowAlarmManager, fires it with fire and reads the posted notification by
 * id. JUnit makes a new instance per test, so the three service fields are fetched again each
 * time. Plugin tests call initPlugin first, so a UnityPlayerActivity is set up before _init runs.
 */
package com.tb.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alderix.and.gps.UnityPlugin;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	Context context = RuntimeEnvironment.getApplication();
	ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void startUnity() {
		// The field is static, so clearing it keeps one test's activity from leaking into the
		// next.
		UnityPlayer.currentActivity = null;
	}

	void initPlugin() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		NotificationUnityPlugin._init();
	}

	Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int id) throws Exception {
		alarm.operation.send();
		// Runs the work the send queued on the main looper, so the notification is posted before
		// it is looked up.
		shadowOf(context.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(id);
	}

	static void assertStrings(Notification notification, String status, String title, String content) {
		assertEquals(status, notification.tickerText.toString());
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(content, notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void scheduledNotificationFiresAndOpensTheGame() throws Exception {
		initPlugin();
		NotificationUnityPlugin._scheduleNotification(1, 1000L);
		// getNextScheduledAlarm consumes the alarm it returns, so each later call in this test
		// yields the alarm scheduled just before it.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(1000L, alarm.triggerAtTime);
		Notification notification = fire(alarm, 1);
		assertStrings(notification, "status", "title", "content");
		assertEquals(UnityPlugin.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		NotificationUnityPlugin._scheduleNotification(2, 2000L, "Ticker", "Come back", "Your crops are ready");
		assertStrings(fire(alarms.getNextScheduledAlarm(), 2), "Ticker", "Come back", "Your crops are ready");

		// The new defaults apply to later calls that pass no strings.
		NotificationUnityPlugin._setDefaultStrings("New status", "New title", "New content");
		NotificationUnityPlugin._scheduleNotification(3, 3000L);
		assertStrings(fire(alarms.getNextScheduledAlarm(), 3), "New status", "New title", "New content");
	}

	@Test
	public void repeatingNotificationsKeepTheirInterval() throws Exception {
		initPlugin();
		NotificationUnityPlugin._scheduleRepeatingNotification(1, 1000L, 60000L);
		NotificationUnityPlugin._scheduleRepeatingNotification(2, 2000L, 120000L, "Ticker", "Daily", "Spin the wheel");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// getScheduledAlarms does not consume; the 1000 ms alarm for id 1 comes first, so index 1
		// is the alarm for id 2.
		assertEquals(60000L, scheduled.get(0).interval);
		assertEquals(120000L, scheduled.get(1).interval);
		assertStrings(fire(scheduled.get(1), 2), "Ticker", "Daily", "Spin the wheel");
	}

	@Test
	public void clearingCancelsAlarmsAndShownNotifications() throws Exception {
		initPlugin();
		for (int i = 0; i < 5; i++)
			NotificationUnityPlugin._scheduleNotification(i, 1000L * (i + 1));
		// Consumes and fires id 0's 1000 ms alarm, leaving alarms for ids 1 to 4 at 2000 to 5000
		// ms.
		fire(alarms.getNextScheduledAlarm(), 0);

		NotificationUnityPlugin._clear(4);
		NotificationUnityPlugin._clearAll(2, false);
		// From four alarms, _clear(4) leaves three and _clearAll(2, false) one fewer, while the
		// shown notification stays.
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(1, shadowOf(notifications).size());

		NotificationUnityPlugin._clearAll(true);
		// The true call removes one more alarm and also the shown notification; the alarm left is
		// id 3's at 4000 ms.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(4000L, alarms.getScheduledAlarms().get(0).triggerAtTime);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void schedulerStartedAsAnActivityFiresNotificationZero() throws Exception {
		Robolectric.buildActivity(NotificationScheduler.class).setup();
		// No initPlugin here: setting up the activity alone schedules an alarm, and firing it
		// posts notification 0 with the default strings.
		assertStrings(fire(alarms.getNextScheduledAlarm(), 0), "status", "title", "content");
	}
}
