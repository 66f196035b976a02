package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's load error: why no ad came.
 */
public class LoadAdError
{
	private final String message;

	public LoadAdError(final String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return this.message;
	}
}
