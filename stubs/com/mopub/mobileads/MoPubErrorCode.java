package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes, those the custom events report.
 */
public enum MoPubErrorCode
{
	ADAPTER_CONFIGURATION_ERROR, NETWORK_NO_FILL, NETWORK_TIMEOUT, NETWORK_INVALID_STATE
}
