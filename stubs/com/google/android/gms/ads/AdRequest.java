package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's request (no ad network here).
 */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
