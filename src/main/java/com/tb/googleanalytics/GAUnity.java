/*
 * Lets Unity code send Google Analytics hits through static methods. init builds the tracker for a
 * given property id, which sendEvent, sendEventWithScreen and setScreen all use. startSession and
 * endSession mark a session start and end on the library's default tracker, which is a separate
 * object. init must run before the send methods, and startSession before endSession, because each
 * tracker field is null until then.
 */
package com.tb.googleanalytics;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GAUnity extends UnityPlayerActivity {
	
	private static GoogleAnalytics mGaInstance;
	private static Tracker mGaTracker;
	static Tracker tracker;

	public static void endSession() {
		tracker.set(Fields.SESSION_CONTROL, "end");
		System.out.println("[GAU] Stoping GA session for Unity.");
	}

	public static void init(String gaId) {
		mGaInstance = GoogleAnalytics.getInstance(UnityPlayer.currentActivity);
		mGaTracker = mGaInstance.getTracker(gaId);
		EasyTracker easyTracker = EasyTracker.getInstance(UnityPlayer.currentActivity.getApplicationContext());
		easyTracker.activityStart(UnityPlayer.currentActivity);
		System.out.println("[GAU] Initalazing GA for Unity.");
	}

	public static void sendEvent(final String category, final String action, final String label, final long value) {
		mGaTracker.send(MapBuilder.createEvent(category,
				action,
				label,
				value).build());
		System.out.println("[GAU] Send event category : " + category + ", action : " + action + ", label : " + label + ", value : " + value);
	}

	/**
	 * The screen name is set on this hit only. setScreen instead stores it on the tracker, so
	 * later hits from mGaTracker carry it too.
	 */
	public static void sendEventWithScreen(final String screen, final String category, final String action, final String label, final long value) {
		mGaTracker.send(MapBuilder.createEvent(category,
				action,
				label,
				value)
				.set(Fields.SCREEN_NAME,  screen).build());
		System.out.println("[GAU] Send event category : " + category + ", action : " + action + ", label : " + label + ", value : " + value + ", with screen = " + screen);
	}

	public static void setScreen(String screen) {
		EasyTracker easyTracker = EasyTracker.getInstance(UnityPlayer.currentActivity.getApplicationContext());
		// Reports the activity start again on every screen change, using Unity's current activity.
		easyTracker.activityStart(UnityPlayer.currentActivity);

		mGaTracker.set(Fields.SCREEN_NAME, screen);
		mGaTracker.send(MapBuilder.createAppView().build());
		System.out.println("[GAU] Send screen " + screen);
	}

	public static void startSession() {
		// This default tracker is not mGaTracker, so the session fields are set on a different
		// tracker from the one the event methods send through.
		tracker = GoogleAnalytics.getInstance(UnityPlayer.currentActivity).getDefaultTracker();
		tracker.set(Fields.SESSION_CONTROL, "start");
		System.out.println("[GAU] Starting GA session for Unity.");
	}
}
