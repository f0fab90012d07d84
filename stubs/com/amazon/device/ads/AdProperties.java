package com.amazon.device.ads;

/**
 * Stand-in for the properties of a loaded Amazon ad; the project reads none of them.
 */
public class AdProperties
{
}
