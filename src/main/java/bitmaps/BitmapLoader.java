package bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader
{
	/** Decodes a drawable at its stored pixel size, in the given pixel format. */
	public static Bitmap decodeResource(final Context context, final int resourceId, final Bitmap.Config config)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This stops density scaling, so a lookup image keeps its exact texel positions.
		options.inScaled = false;
		options.inPreferredConfig = config;
		// This answers null when the resource cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}
}
