package com.amazon.device.ads;

/**
 * Stand-in for the reason an Amazon ad failed to load.
 */
public class AdError
{
	private final String message;

	AdError(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
