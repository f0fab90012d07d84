package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player. Unity is not on these machines: a message to a game object is
 * logged as one line, "object.method(param)", under the tag "Unity".
 */
public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String parameter)
	{
		Log.i("Unity", gameObject + "." + methodName + "(" + parameter + ")");
	}
}
