/*
 * An ImageView with only the two-argument constructor, the one a layout inflates it through.
 */
package gr.fenredor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the benchmark's output bitmaps.
 */
public class ImageViewTarget extends ImageView
{
	public ImageViewTarget(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
}
