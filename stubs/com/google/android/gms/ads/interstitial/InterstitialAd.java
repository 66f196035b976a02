package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ad network's full-screen ad: there is no ad network here, so every load
 * reports onAdFailedToLoad and no ad is ever made.
 */
public abstract class InterstitialAd
{
	public static void load(final Context context, final String adUnitId, final AdRequest request, final InterstitialAdLoadCallback callback)
	{
		// Fails before load returns; the real load answers later.
		callback.onAdFailedToLoad(new LoadAdError("no ad network"));
	}

	public abstract void show(Activity activity);
}
