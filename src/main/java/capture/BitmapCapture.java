/*
 * Each new frame is read back into a Bitmap through a temporary framebuffer, which is deleted
 * again before the callback runs.
 */
package capture;

import android.graphics.Bitmap;

import app.render.FramebufferRenderer;
import app.target.FrameListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static android.opengl.GLES20.*;

/**
 * Reads each new frame of its source back into a Bitmap and hands it to the callback, on the GL
 * thread.
 */
public class BitmapCapture implements FrameListener
{
	public interface Callback
	{
		void onProcessingFinished(Bitmap bitmap);
	}

	private final Callback callback;

	public BitmapCapture(final Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onFrameRendered(final int texture, final FramebufferRenderer source, final boolean newFrame)
	{
		// Passes that rendered no new frame are skipped.
		if(!newFrame)
			return;
		final int width = source.getWidth();
		final int height = source.getHeight();
		final int[] framebuffer = new int[1];
		// glReadPixels reads from the bound framebuffer, so the texture is attached to a temporary
		// one.
		glGenFramebuffers(1, framebuffer, 0);
		glBindFramebuffer(GL_FRAMEBUFFER, framebuffer[0]);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
		// 4 bytes per RGBA pixel: 1280 x 720 needs 3,686,400 bytes.
		final ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		glDeleteFramebuffers(1, framebuffer, 0);

		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Position 0 makes the copy start at the first pixel.
		pixels.rewind();
		bitmap.copyPixelsFromBuffer(pixels);
		this.callback.onProcessingFinished(bitmap);
	}
}
