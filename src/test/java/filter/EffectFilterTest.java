/*
 * Tests the framebuffer renderer and the effect filters, with GLES20 shadowed to record uniform
 * names, uniform values and the size of each texture allocated. It checks that a quarter turn
 * swaps the framebuffer's width and height and that NormalFilter and LevelFilter start neutral. It
 * also checks that both hand their parameters to the shader on every new frame, and that
 * PurchaseFilter binds only its input texture while still passing each frame on.
 */
package filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.render.FramebufferRenderer;
import capture.BitmapCapture;
import effect.EffectKeys;
import effect.LevelFilter;
import effect.NormalFilter;
import gr.fenredor.video.R;
import purchase.PurchaseFilter;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectFilterTest.Uniforms.class)
public class EffectFilterTest
{
	/** GLES20 as Robolectric has it, plus the uniforms each draw hands over, by name. */
	@Implements(GLES20.class)
	public static class Uniforms extends ShadowGLES20
	{
		/**
		 * Both are static and shared between tests; clear empties them before each filter is
		 * checked.
		 */
		static final List<String> names = new ArrayList<String>();
		static final Map<String, Number> values = new HashMap<String, Number>();

		@Implementation
		protected static int glGetUniformLocation(final int program, final String name)
		{
			// The location is the 1-based position of the name in the list, so a setter maps a
			// location back to its name at location - 1; a name asked for twice is added twice.
			names.add(name);
			return names.size();
		}

		@Implementation
		protected static void glUniform1f(final int location, final float x)
		{
			// Stores the value under the uniform's name, so tests can look it up by name rather
			// than by location.
			values.put(names.get(location - 1), x);
		}

		@Implementation
		protected static void glUniform1i(final int location, final int x)
		{
			values.put(names.get(location - 1), x);
		}

		/** "width x height" of the last texture allocated */
		static String allocated;

		@Implementation
		protected static void glTexImage2D(final int target, final int level, final int internalFormat, final int width, final int height, final int border, final int format, final int type, final Buffer pixels)
		{
			allocated = width + "x" + height;
		}
	}

	@Test
	public void aQuarterTurnGivesTheFramebufferItsNewShape()
	{
		final FramebufferRenderer camera = new FramebufferRenderer() {};
		camera.setRenderSize(4, 2);
		// Marking a frame available lets the draw run and allocate its texture.
		camera.markFrameAvailable();
		camera.onDrawFrame();
		assertEquals("4x2", Uniforms.allocated);
		// A quarter turn makes the 4 x 2 frame 2 x 4, and the next draw allocates a texture of the
		// new shape.
		camera.setOrientation(1);
		camera.onDrawFrame();
		assertEquals("2x4", camera.getWidth() + "x" + camera.getHeight());
		assertEquals("2x4", Uniforms.allocated);
	}

	@Test
	public void slidersStartNeutralAndEachNewFrameHandsTheShaderTheParameters()
	{
		final FramebufferRenderer source = new FramebufferRenderer() {};
		source.setRenderSize(4, 2);
		final List<Bitmap> frames = new ArrayList<Bitmap>();
		// Every frame a filter hands on is captured as a Bitmap in frames.
		final BitmapCapture capture = new BitmapCapture(frames::add);
		for(final NormalFilter filter: new NormalFilter[]{new NormalFilter(), new LevelFilter(RuntimeEnvironment.getApplication(), R.drawable.amatorka)})
		{
			clear(frames);
			for(final String key: new String[]{EffectKeys.BRIGHTNESS, EffectKeys.SHADOWS, EffectKeys.SATURATION})
				assertEquals(NormalFilter.NEUTRAL, filter.getParameter(key), 0);
			filter.addTarget(capture);
			filter.onFrameRendered(1, source, true);
			// Each parameter reaches the shader as a float uniform named u_ followed by its key.
			assertEquals(5f, Uniforms.values.get("u_" + EffectKeys.SATURATION));
			filter.setParameter(EffectKeys.SATURATION, 9);
			assertEquals(9, filter.getParameter(EffectKeys.SATURATION), 0);
			filter.onFrameRendered(1, source, true);
			// After saturation is set to 9, the next new frame hands over 9 while brightness stays
			// 5.
			assertEquals(9f, Uniforms.values.get("u_" + EffectKeys.SATURATION));
			assertEquals(5f, Uniforms.values.get("u_" + EffectKeys.BRIGHTNESS));
			assertEquals(2, frames.size());
			// Two draws give two captured frames, the second as wide as the 4 x 2 source.
			assertEquals(4, frames.get(1).getWidth());
			// the level filter reads its lookup image on texture unit 1
			assertEquals(filter instanceof LevelFilter? 1: null, Uniforms.values.get("u_Texture1"));
		}

		final PurchaseFilter paid = new PurchaseFilter();
		clear(frames);
		paid.addTarget(capture);
		paid.onFrameRendered(1, source, true);
		// The pass-through looks up no uniform other than its input texture, u_Texture0.
		assertEquals(Collections.singletonList("u_Texture0"), Uniforms.names);
		assertEquals(1, frames.size());
	}

	private static void clear(final List<Bitmap> frames)
	{
		// names must be emptied too, because locations index into it.
		Uniforms.names.clear();
		Uniforms.values.clear();
		frames.clear();
	}
}
