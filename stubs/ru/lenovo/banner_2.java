package ru.lenovo;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an outside library of unknown purpose that the game activity calls on creation.
 */
public class banner_2
{
	public static void lenovo(Activity activity)
	{
		Log.d("banner_2", "lenovo " + activity.getClass().getName());
	}
}
