package com.google.android.gms.common;

/**
 * Stand-in: Google Play services needs an update or to be enabled.
 */
public class GooglePlayServicesRepairableException extends Exception
{
}
