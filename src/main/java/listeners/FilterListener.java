/*
 * Passes frames to a BitmapCapture only while a capture is pending, then rotates the captured
 * bitmap and posts it to CameraActivity.saveBitmap on the UI thread.
 */
package listeners;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.render.FramebufferRenderer;
import app.target.FrameListener;

import capture.BitmapCapture;

import gr.fenredor.video.CameraActivity;

/**
 * Takes photos: after capture(rotation) the next new frame is read back, turned by the rotation
 * and handed to the activity's saveBitmap on the UI thread.
 */
public class FilterListener implements FrameListener, BitmapCapture.Callback
{
	private final CameraActivity activity;
	private final BitmapCapture capture = new BitmapCapture(this);
	private volatile boolean capturing;
	private volatile int rotation;

	public FilterListener(final CameraActivity activity)
	{
		this.activity = activity;
	}

	public void capture(final int rotation)
	{
		this.rotation = rotation;
		// The rotation is written before capturing, so a frame that sees capturing set also sees
		// the new rotation.
		this.capturing = true;
	}

	@Override
	public void onFrameRendered(final int texture, final FramebufferRenderer source, final boolean newFrame)
	{
		if(this.capturing)
			this.capture.onFrameRendered(texture, source, newFrame);
	}

	@Override
	public void onProcessingFinished(final Bitmap bitmap)
	{
		// Cleared first so later frames are no longer handed to the capture.
		this.capturing = false;
		final Matrix matrix = new Matrix();
		matrix.postRotate(this.rotation);
		// The bitmap is turned with filtering, and at 90 degrees a 640x480 capture becomes
		// 480x640.
		final Bitmap photo = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		this.activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				FilterListener.this.activity.saveBitmap(photo);
			}
		});
	}
}
