/*
 * Opens ResultActivity with a media-store video URI under "path" and a 4x3 bitmap under "thumb",
 * then walks it in one pass. It checks that the play button shows the bitmap and the banner is
 * gone, and that play starts a view intent for the URI. Share must open a chooser around a send
 * intent carrying the URI as its stream, delete must remove the URI through the resolver with a
 * toast, and back must finish. Every step uses the same activity, and each click's intent is read
 * from the shadow's started-activity queue right after that click.
 */
package gr.fenredor.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest
{
	@Test
	public void playsSharesAndDeletesTheVideoWithoutAds()
	{
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Inserting empty values still yields a row URI, and the URI is all the activity is given
		// to play, share and delete.
		final Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), new ContentValues());
		final Bitmap thumb = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		final Intent start = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("path", uri).putExtra("thumb", thumb);
		final ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, start).setup().get();
		final ImageView play = activity.findViewById(R.id.play);
		// sameAs compares size, config and pixels rather than object identity.
		assertTrue(thumb.sameAs(((BitmapDrawable) play.getDrawable()).getBitmap()));
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());

		play.performClick();
		// getNextStartedActivity removes the oldest unread intent, so reading it right after each
		// click ties it to that click.
		final Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uri, view.getData());
		assertEquals("video/*", view.getType());

		activity.findViewById(R.id.share).performClick();
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/mp4", share.getType());
		assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.findViewById(R.id.delete).performClick();
		// This delete is the first one the resolver's shadow recorded, hence index 0.
		assertEquals(uri, shadowOf(resolver).getDeletedUris().get(0));
		assertEquals("file deleted", ShadowToast.getTextOfLatestToast());

		// No interstitial came, so back just leaves.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
