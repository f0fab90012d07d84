package com.google.android.gms.common;

/**
 * Stand-in: Google Play services is missing from the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception
{
}
