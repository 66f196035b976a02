/*
 * Builds a level effect panel on a Robolectric activity and checks the three slider rows it adds:
 * their end icons, their 0 to 10 range, a start value read from the effect, and that moving a
 * slider writes the effect parameter. A purchase panel is then seen to add no rows.
 */
package app.effects.panel;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import effect.EffectKeys;
import gr.fenredor.video.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest
{
	@Test
	public void rowsShowBrightnessShadowsSaturationAtTheirValuesAndWriteThem()
	{
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final EffectPanel panel = new LevelEffectPanel(host, R.drawable.moon, "moon");
		// Shadows is set before the rows exist, so its slider must start at 3 while the other two
		// start at 5.
		panel.getEffect().setParameter(EffectKeys.SHADOWS, 3);
		final LinearLayout parent = new LinearLayout(host);
		panel.addRows(parent, host);
		final String[] keys = {EffectKeys.BRIGHTNESS, EffectKeys.SHADOWS, EffectKeys.SATURATION};
		final int[][] icons = {{R.drawable.br_1, R.drawable.br_2}, {R.drawable.shadow_1, R.drawable.shadow_2},
			{R.drawable.saturation_1, R.drawable.saturation_2}};
		assertEquals(3, parent.getChildCount());
		for(int i = 0; i < 3; i++)
		{
			assertEquals(icons[i][0], icon(parent.getChildAt(i).findViewById(R.id.seekleft)));
			assertEquals(icons[i][1], icon(parent.getChildAt(i).findViewById(R.id.seekright)));
			final SeekBar slider = parent.getChildAt(i).findViewById(R.id.seekLine);
			assertEquals(10, slider.getMax());
			assertEquals(i == 1? 3: 5, slider.getProgress());
			// Setting progress i must store i in row i's parameter; for example, 2 goes to
			// saturation.
			slider.setProgress(i);
			assertEquals(i, panel.getEffect().getParameter(keys[i]), 0);
		}

		new PurchaseEffectPanel(host, "more").addRows(parent, host);
		// The parent still holds just the three level rows.
		assertEquals(3, parent.getChildCount());
	}

	/**
	 * The resource id the shown drawable was made from, read through the Robolectric shadow.
	 */
	private static int icon(final ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
