/*
 * Sends a Google Analytics app view with a fixed screen name each time this activity becomes
 * visible.
 */
package com.tb.googleanalytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class MainActivity extends Activity {

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The tracker is created in onCreate, so onStart, which always follows it, can use it.
		mGaInstance = GoogleAnalytics.getInstance(this);

		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
	}
	
     @Override
     public void onStart() {
         super.onStart();
         System.out.println("onStart()");
         EasyTracker.getInstance(getApplicationContext()).activityStart(this);
         mGaTracker.set(Fields.SCREEN_NAME, "Aktywnosc natywna");
         mGaTracker.send(MapBuilder.createAppView().build());

     }

     @Override
     public void onStop() {
         super.onStop();
         System.out.println("onStop()");
         // Pairs with activityStart in onStart, so the library sees the activity leave the
         // foreground.
         EasyTracker.getInstance(getApplicationContext()).activityStop(this);
     }
}
