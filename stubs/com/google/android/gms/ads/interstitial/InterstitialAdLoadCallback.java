package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ad network's load callback.
 */
public abstract class InterstitialAdLoadCallback
{
	public void onAdLoaded(final InterstitialAd ad)
	{
	}

	public void onAdFailedToLoad(final LoadAdError error)
	{
	}
}
