package app.util;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import static android.opengl.GLES20.*;

public class TextureUtils
{
	/**
	 * Uploads the bitmap into a new 2D texture on the current GL context and returns its name.
	 */
	public static int loadTexture(final Bitmap bitmap)
	{
		final int[] textures = new int[1];
		// A GL context must be current on this thread. The new texture is left bound to the active
		// unit.
		glGenTextures(1, textures, 0);
		glBindTexture(GL_TEXTURE_2D, textures[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		// Clamping to the edge and filtering without mipmaps let ES 2.0 sample sizes that are not
		// a power of two.
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		// GL keeps its own copy, so the caller may recycle the bitmap afterwards.
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}
}
