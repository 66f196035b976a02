package gr.fenredor.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does (not a test: it asserts nothing and stays out of the
 * default run): CameraActivity with the stand-in camera, the GL thread's part played for the
 * preview and the effect menu, then prints what the screen shows.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void start()
	{
		final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		new GlThread(activity.findViewById(R.id.preview), 1080, 1920).frames(1);
		new GlThread(activity.findViewById(R.id.menu), 96, 96).frames(50);

		final LinearLayout menu = activity.findViewById(R.id.effects_menu);
		final StringBuilder labels = new StringBuilder();
		for(int i = 0; i < menu.getChildCount(); i++)
			labels.append(i == 0? "": " ").append(((TextView) menu.getChildAt(i).findViewById(R.id.textfilter)).getText());
		final ViewGroup.LayoutParams preview = ((View) activity.findViewById(R.id.preview)).getLayoutParams();
		System.out.println("Effects: " + labels);
		System.out.println("Preview: " + preview.width + "x" + preview.height);
	}
}
