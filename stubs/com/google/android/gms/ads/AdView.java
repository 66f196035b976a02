package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad network's banner: with no ad network a load brings nothing, so the banner
 * stays empty.
 */
public class AdView extends View
{
	public AdView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(final AdRequest request)
	{
		// The real AdView fetches an ad; this only hides.
		setVisibility(GONE);
	}
}
