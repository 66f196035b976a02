/*
 * Drives BenchmarkActivity under Robolectric, drawing its preview one frame at a time through
 * GlThread. The first test checks three things: each drawn frame puts a new bitmap in the preview,
 * the effects run match the activity's filter list in the same order, and one DURATION log appears
 * only after the last frame. The second test checks that the manifest exports the activity.
 */
package gr.fenredor.video;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.effects.panel.EffectPanel;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkActivityTest
{
	@Test
	public void runsEveryEntryInOrderShowingEachOutputThenLogsTheDuration()
	{
		final BenchmarkActivity benchmark = Robolectric.buildActivity(BenchmarkActivity.class).setup().get();
		final GlThread gl = new GlThread(benchmark.findViewById(R.id.preview), 64, 64);
		final List<String> run = new ArrayList<String>();
		Bitmap shown = null;
		// Forty-eight frames for 47 entries: frames 0 to 46 each show an entry and record its key.
		// Frame 47 still swaps the bitmap and writes the log, but adds no key.
		for(int i = 0; i <= 47; i++)
		{
			// This is checked before every frame, including the 48th, so the log may only appear
			// once that final frame has been drawn.
			assertTrue(ShadowLog.getLogsForTag("DURATION").isEmpty());
			gl.frames(1);
			final Bitmap output = ((BitmapDrawable) benchmark.previewImage.getDrawable()).getBitmap();
			assertNotSame(shown, output);
			shown = output;
			if(i < 47)
				run.add(benchmark.currentFilter.getKey());
		}
		final List<String> entries = new ArrayList<String>();
		for(final EffectPanel entry: benchmark.filters)
			entries.add(entry.getKey());
		assertEquals(47, entries.size());
		assertEquals(entries, run);
		assertEquals(1, ShadowLog.getLogsForTag("DURATION").size());
	}

	@Test
	public void canBeStartedFromOutsideTheApp() throws Exception
	{
		final Context app = RuntimeEnvironment.getApplication();
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, BenchmarkActivity.class), 0).exported);
	}
}
