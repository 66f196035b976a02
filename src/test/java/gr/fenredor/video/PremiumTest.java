/*
 * Buys the full effect set through ShopActivity, starting from either the camera screen or the
 * photo screen. The last menu row opens the shop for a result. Buying there consults the
 * BillingService singleton, whose paid answer the tests switch on. A RESULT_CHANGED result then
 * makes the opening activity recreate itself with all 47 effects. The camera test also checks that
 * ads are only turned off after a paid purchase.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import billing.BillingService;
import gr.fenredor.billing.ShopActivity;
import store.PurchaseManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest
{
	@After
	public void unpaid()
	{
		BillingService.getInstance().setAnswerPaid(false);
		ReflectionHelpers.<Set<String>>getField(BillingService.getInstance(), "purchased").clear();
	}

	private static LinearLayout menu(final Activity camera, final int frames)
	{
		// Draws the menu's GL view for the given number of frames so its rows exist before they
		// are read.
		new GlThread(camera.findViewById(R.id.menu), 96, 96).frames(frames);
		return camera.findViewById(R.id.effects_menu);
	}

	@Test
	public void aPaidPurchaseRecreatesTheCameraWithAllEffectsAndNoAds()
	{
		final ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
		final CameraActivity before = camera.get();
		// Row 26 is the last of the free menu; it opens the shop for a result.
		menu(before, 27).getChildAt(26).findViewById(R.id.menuImage).performClick();
		final ShadowActivity.IntentForResult more = shadowOf(before).getNextStartedActivityForResult();
		final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, more.intent).setup().get();

		shop.findViewById(R.id.buy).performClick();
		// While billing answers unpaid, a buy shows a toast, the shop stays open and ads stay on.
		assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.isFinishing());
		assertTrue(PurchaseManager.getInstance().adsEnabled());

		BillingService.getInstance().setAnswerPaid(true);
		shop.findViewById(R.id.buy).performClick();
		assertTrue(shop.isFinishing());
		assertEquals(ShopActivity.RESULT_CHANGED, shadowOf(shop).getResultCode());
		assertFalse(PurchaseManager.getInstance().adsEnabled());

		// The recreation runs only after the main looper has idled, so the controller's activity
		// is then a new instance.
		shadowOf(before).receiveResult(more.intent, ShopActivity.RESULT_CHANGED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, camera.get());
		// Fifty frames are drawn to build all 47 rows; the last one is ENVY.
		final LinearLayout menu = menu(camera.get(), 50);
		assertEquals(47, menu.getChildCount());
		assertEquals("ENVY", ((TextView) menu.getChildAt(46).findViewById(R.id.textfilter)).getText());
	}

	@Test
	public void aPurchaseFromThePhotoScreenRecreatesItWithAllEffects() throws Exception
	{
		final Intent open = new Intent().putExtra("uri", ImageviewActivityTest.photo(RuntimeEnvironment.getApplication()));
		final ActivityController<ImageviewActivity> screen = Robolectric.buildActivity(ImageviewActivity.class, open).setup();
		final ImageviewActivity before = screen.get();
		menu(before, 27).getChildAt(26).findViewById(R.id.menuImage).performClick();
		final ShadowActivity.IntentForResult more = shadowOf(before).getNextStartedActivityForResult();
		BillingService.getInstance().setAnswerPaid(true);
		Robolectric.buildActivity(ShopActivity.class, more.intent).setup().get().findViewById(R.id.buy).performClick();

		shadowOf(before).receiveResult(more.intent, ShopActivity.RESULT_CHANGED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, screen.get());
		final LinearLayout menu = menu(screen.get(), 50);
		assertEquals(47, menu.getChildCount());
		assertEquals("ENVY", ((TextView) menu.getChildAt(46).findViewById(R.id.textfilter)).getText());
	}
}
