/*
 * Opens ImageviewActivity the way the camera screen does: a 200x100 photo is written to the media
 * store, then returned as the gallery pick. The test checks the preview's shape, the effect menu,
 * choosing an effect, an adjustment slider that asks the GL thread for a render, and how back and
 * the back button close the screen. GlThread draws the menu and preview views, and private fields
 * are read and set through ReflectionHelpers.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

import effect.EffectKeys;
import filter.EffectFilter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageviewActivityTest
{
	/** A 200x100 photo in the media store */
	static Uri photo(final Context context) throws Exception
	{
		// An empty row is inserted first; the PNG is then written to its output stream.
		final Uri photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try(OutputStream out = context.getContentResolver().openOutputStream(photo))
		{
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	@Test
	public void aPickedPhotoOpensWithItsMenuAndTakesAnEffectAndItsAdjustments() throws Exception
	{
		final CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		final Uri photo = photo(camera);
		camera.findViewById(R.id.gallery).performClick();
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
		final ImageviewActivity screen = Robolectric.buildActivity(ImageviewActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		final View preview = screen.findViewById(R.id.preview);
		// The preview keeps the photo's 2:1 shape: it is as wide as the screen and half as high.
		assertEquals(preview.getResources().getDisplayMetrics().widthPixels / 2, preview.getLayoutParams().height);

		new GlThread(screen.findViewById(R.id.menu), 96, 96).frames(27);
		final LinearLayout menu = screen.findViewById(R.id.effects_menu);
		// Twenty-seven rows, the same free menu the camera screen shows.
		assertEquals(27, menu.getChildCount());
		menu.getChildAt(1).findViewById(R.id.menuImage).performClick();
		assertEquals("ama", screen.effectsController.getKey());
		final EffectFilter chain = ReflectionHelpers.getField(screen, "filterChain");
		assertSame(screen.effectsController.getEffect(), chain);
		new GlThread((GLSurfaceView) preview, 1080, 540).frames(1);
		// The effect chain works at the photo's 200-pixel width, not the 1080-wide surface.
		assertEquals(200, chain.getWidth());

		screen.findViewById(R.id.adjustments).performClick();
		final LinearLayout rows = screen.findViewById(R.id.effect_settings);
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.effects_scroll).getVisibility());
		final Object glThread = ReflectionHelpers.getField(preview, "mGLThread");
		// The render request is cleared first, so finding it set again proves the slider asked for
		// a render.
		ReflectionHelpers.setField(glThread, "mRequestRender", false);
		((SeekBar) rows.getChildAt(0).findViewById(R.id.seekLine)).setProgress(8);
		// The first adjustment row is brightness, and a slider progress of 8 becomes a brightness
		// of 8.
		assertEquals(8, chain.getParameter(EffectKeys.BRIGHTNESS), 0);
		assertTrue(ReflectionHelpers.<Boolean>getField(glThread, "mRequestRender"));

		screen.findViewById(R.id.adjustments).performClick();
		assertEquals(View.GONE, rows.getVisibility());
		// Adjustments are opened again so that back has a panel to close. Back only closes it; the
		// back button finishes the screen.
		screen.findViewById(R.id.adjustments).performClick();
		screen.onBackPressed();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.effects_scroll).getVisibility());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}
}
