/*
 * An Activity that hosts a Chartboost interstitial. Each start forwards its lifecycle to
 * Chartboost and shows an interstitial at the location given by the intent's "location" extra, or
 * at "Default" when the intent has no extras.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ChartboostBridge extends Activity
{
  public static ChartboostBridge instance;

  public void close()
  {
    finish();
  }

  public void onBackPressed()
  {
    Log.i("MoPubChartboost", "Back pressed");
    // Chartboost returns true when it consumed the back press; only otherwise does the Activity go
    // back and finish.
    if (!  Chartboost.onBackPressed())
    {
      super.onBackPressed();
      close();
    }
  }

  protected void onStart()
  {
    super.onStart();
    // The static instance points at the most recently started bridge until it is destroyed.
    instance = this;
    Log.i("MoPubChartboost", "onStart called");
    Chartboost.onCreate(this);
    Chartboost.onStart(this);
    String location = "Default";
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      location = extras.getString("location");
    } else {
      Log.i("MoPubChartboost", "no extras for location in intent. Using default");
    }
    Chartboost.showInterstitial(location);
  }

  protected void onStop()
  {
    super.onStop();
    Chartboost.onStop(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    Chartboost.onDestroy(this);
    // The check comes first so that destroying an older bridge does not clear a newer one's
    // reference.
    if (instance == this)
      instance = null;
  }
}
