/*
 * Adds a second texture, the lookup image, loaded on the GL thread during setup and bound to unit
 * 1 for each frame.
 */
package effect;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.TextureUtils;
import bitmaps.BitmapLoader;

import static android.opengl.GLES20.*;

/**
 * The adjustments of NormalFilter after a colour lookup: the lookup image holds 64 levels of blue
 * as 8 x 8 tiles, each tile 64 levels of red across and green down.
 */
public class LevelFilter extends NormalFilter
{
	private final Context context;
	private final int lookup;
	private int lookupTexture;
	private int lookupHandle;

	public LevelFilter(final Context context, final int lookup)
	{
		this.context = context;
		this.lookup = lookup;
	}

	@Override
	protected void setupCamera()
	{
		super.setupCamera();
		// With inScaled false the bitmap keeps its stored pixel size, which the shader's 512-pixel
		// tile layout depends on.
		final Bitmap bitmap = BitmapLoader.decodeResource(this.context, this.lookup, Bitmap.Config.ARGB_8888);
		this.lookupTexture = TextureUtils.loadTexture(bitmap);
		// The pixels have been uploaded to GL, so the bitmap is no longer needed.
		bitmap.recycle();
	}

	@Override
	protected void initLocations()
	{
		super.initLocations();
		this.lookupHandle = glGetUniformLocation(this.programHandle, "u_Texture1");
	}

	@Override
	protected void drawFrame()
	{
		super.drawFrame();
		// Unit 1 is used so that unit 0 keeps the frame texture bound by super.drawFrame.
		glActiveTexture(GL_TEXTURE1);
		glBindTexture(GL_TEXTURE_2D, this.lookupTexture);
		glUniform1i(this.lookupHandle, 1);
	}

	@Override
	public void release()
	{
		super.release();
		if(this.lookupTexture != 0)
		{
			glDeleteTextures(1, new int[]{this.lookupTexture}, 0);
			this.lookupTexture = 0;
		}
	}

	@Override
	protected String getFragmentShaderSource()
	{
		// Blue 0.5 gives 31.5: the tiles for 31 (cell 7, 3) and 32 (cell 0, 4) are sampled and
		// mixed half and half. The 0.5 and the 63 keep each sample at a texel centre.
		return
			"precision mediump float;\n"
			+ "uniform sampler2D u_Texture0;\n"
			+ "uniform sampler2D u_Texture1;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ ADJUSTMENTS
			+ "vec2 tile(float blue, vec2 rg) {\n"
			+ "   vec2 cell = vec2(blue - floor(blue / 8.0) * 8.0, floor(blue / 8.0));\n"
			+ "   return (cell * 64.0 + 0.5 + rg * 63.0) / 512.0;\n"
			+ "}\n"
			+ "void main() {\n"
			+ "   vec4 color = texture2D(u_Texture0, v_TexCoord);\n"
			+ "   float blue = color.b * 63.0;\n"
			+ "   vec3 low = texture2D(u_Texture1, tile(floor(blue), color.rg)).rgb;\n"
			+ "   vec3 high = texture2D(u_Texture1, tile(ceil(blue), color.rg)).rgb;\n"
			+ "   gl_FragColor = vec4(adjust(mix(low, high, fract(blue))), color.a);\n"
			+ "}\n";
	}
}
