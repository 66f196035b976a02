/*
 * Drives the camera activity's effects menu with a GlThread helper. Each rendered frame should add
 * one effect button in a fixed order, until 26 effects and a final MORE button fill the menu. Taps
 * are checked to reach the host: an effect thumbnail sets its filterName, and MORE starts the shop
 * for a result.
 */
package app.filter.ui;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import gr.fenredor.billing.ShopActivity;
import gr.fenredor.video.CameraActivity;
import gr.fenredor.video.GlThread;
import gr.fenredor.video.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterControllerTest
{
	@Test
	public void eachCaptureAddsTheNextButtonThenMoreAndTapsReachTheHost()
	{
		final CameraActivity host = Robolectric.buildActivity(CameraActivity.class).setup().get();
		final LinearLayout menu = host.findViewById(R.id.effects_menu);
		final GlThread gl = new GlThread(host.findViewById(R.id.menu), 96, 96);
		final String[] firsts = {"NORMAL", "AMA", "SPLASH"};
		for(int i = 0; i < firsts.length; i++)
		{
			// One frame per step: after frame i + 1 the menu holds i + 1 buttons, the newest one
			// last.
			gl.frames(1);
			assertEquals(i + 1, menu.getChildCount());
			assertEquals(firsts[i], label(menu, i));
		}
		// Thirty more frames exceed what is left to add: the count stops at 27, so frames after
		// the last button add nothing.
		gl.frames(30);
		assertEquals(27, menu.getChildCount());
		// Index 25 is the last effect and index 26 the MORE button after it.
		assertEquals("CAPRI", label(menu, 25));
		assertEquals("MORE", label(menu, 26));
		// every thumbnail is the effect rendered over the given 64 x 64 bitmap
		assertEquals(64, ((BitmapDrawable) thumbnail(menu, 25).getDrawable()).getBitmap().getWidth());

		// Index 2 is SPLASH; its tap stores the lower-case name.
		thumbnail(menu, 2).performClick();
		assertEquals("splash", ReflectionHelpers.getField(host, "filterName"));
		thumbnail(menu, 26).performClick();
		final ShadowActivity.IntentForResult shop = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ShopActivity.class.getName(), shop.intent.getComponent().getClassName());
		assertEquals(ShopActivity.REQUEST_CODE, shop.requestCode);
		// Opening the shop leaves the chosen effect as it was.
		assertEquals("splash", ReflectionHelpers.getField(host, "filterName"));
	}

	private static String label(final LinearLayout menu, final int i)
	{
		return ((TextView) menu.getChildAt(i).findViewById(R.id.textfilter)).getText().toString();
	}

	private static ImageView thumbnail(final LinearLayout menu, final int i)
	{
		return menu.getChildAt(i).findViewById(R.id.menuImage);
	}
}
