package com.amazon.device.ads;

/**
 * Stand-in for the Amazon ad that a listener hears about.
 */
public interface Ad
{
}
