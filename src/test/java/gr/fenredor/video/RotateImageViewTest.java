/*
 * Checks RotateImageView's turning: setDegree moves the drawn angle over time at a fixed rate
 * along the shorter way round, while setDegreeInstant jumps straight there. Each step advances
 * Robolectric's system clock, draws onto a 10x10 canvas and reads the private currentDegree field,
 * so the expected angles follow from milliseconds of clock time.
 */
package gr.fenredor.video;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RotateImageViewTest {
    private RotateImageView view;
    /**
     * Sized to match the 10x10 layout; its pixels are never checked, it only gives draw a target.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

    @Before public void setUp() {
        view = new RotateImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.layout(0, 0, 10, 10);
    }

    /** Draws after ms of the animation clock; returns the degree drawn. */
    private int drawAfter(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        view.draw(canvas);
        // Read after the draw so the value reflects the time just advanced; drawAfter(0) reads the
        // angle without moving the clock.
        return ReflectionHelpers.getField(view, "currentDegree");
    }

    @Test public void setDegreeAnimatesToTargetWhileInstantJumps() {
        view.setDegree(90);
        assertEquals(54, drawAfter(100)); // 540 degrees a second
        assertEquals(90, drawAfter(100)); // past the 166 ms the turn takes
        view.setDegreeInstant(180);
        assertEquals(180, drawAfter(0));
    }

    @Test public void setDegreeTakesShorterWayAcrossZero() {
        view.setDegreeInstant(300);
        drawAfter(0);
        view.setDegree(-300); // 60: clockwise through 0
        // 300 + 54 = 354 after 100 ms, then 354 + 54 = 408, which wraps to 48, then the turn stops
        // at 60.
        assertEquals(354, drawAfter(100));
        assertEquals(48, drawAfter(100));
        assertEquals(60, drawAfter(100));
        view.setDegree(-90); // 270: counter-clockwise through 0
        // 60 - 54 = 6, then 6 - 54 = -48, which reads as 312, then the turn stops at 270.
        assertEquals(6, drawAfter(100));
        assertEquals(312, drawAfter(100));
        assertEquals(270, drawAfter(100));
    }
}
