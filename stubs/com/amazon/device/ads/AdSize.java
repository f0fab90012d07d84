package com.amazon.device.ads;

/**
 * Stand-in for the Amazon banner sizes, in dp.
 */
public class AdSize
{
	/**
	 * Amazon's SDK has more sizes than these.
	 */
	public static final AdSize SIZE_320x50 = new AdSize(320, 50);
	public static final AdSize SIZE_728x90 = new AdSize(728, 90);
	private final int width;
	private final int height;

	AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
