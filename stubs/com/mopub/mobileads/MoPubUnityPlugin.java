package com.mopub.mobileads;

/**
 * Stand-in for MoPub's Unity plugin: only its test mode flag, which Unity sets.
 */
public class MoPubUnityPlugin
{
	public static boolean isTestMode;
}
