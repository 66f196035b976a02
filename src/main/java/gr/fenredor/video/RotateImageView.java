package gr.fenredor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Image view that rotates its drawable around the view centre and animates toward a target angle
 * at a fixed speed.
 */
public class RotateImageView extends ImageView {
    // All the angles are measured in degree here.
    private int currentDegree = 0;
    /**
     * All three degree fields are kept in the range 0 to 359.
     */
    private int startDegree = 0;
    private int targetDegree = 0;

    // The rotating speed medsured in degree/sec
    private static final int SPEED = 540;
    // This measures the time needed for the image to reach at the target
    // degree, It's computed right after startDegree and targetDegree are known.
    private boolean clockwise = false;
    private long animStartTime = 0;
    private long animEndTime = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Rect bounds;
        int w;
        int h;
        // Nothing is drawn for a missing drawable or one with zero-width or zero-height bounds.
        if (drawable != null
                && (w = (bounds = drawable.getBounds()).right - bounds.left) != 0
                && (h = bounds.bottom - bounds.top) != 0) {
            if (currentDegree != targetDegree) {
                long time = AnimationUtils.currentAnimationTimeMillis();
                if (time < animEndTime) {
                    int deltaTime = (int) (time - animStartTime);
                    // Angle grows linearly with elapsed time; after 100 ms at 540 degrees per
                    // second the offset is 54 degrees.
                    int degree = startDegree + (clockwise ? deltaTime : -deltaTime) * SPEED / 1000;
                    // Java's % keeps the sign, so a negative result gets 360 added; -30 becomes
                    // 330.
                    degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
                    currentDegree = degree;
                    // Keeps requesting frames until the end time passes, then snaps to the exact
                    // target.
                    invalidate();
                } else {
                    currentDegree = targetDegree;
                }
            }
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getPaddingRight();
            int bottom = getPaddingBottom();
            int width = getWidth() - left - right;
            int height = getHeight() - top - bottom;
            int saveCount = canvas.save();
            canvas.translate(left + width / 2, top + height / 2);
            // Negated so that a positive degree turns the image counter-clockwise on screen.
            canvas.rotate(-currentDegree);
            canvas.translate(-w / 2, -h / 2);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    // Sets the target degree, starts the animation, and invalidates the view.
    // The view will be rotated from the current degree to the target degree.
    public void setDegree(int degree) {
        // Normalizes any int into 0 to 359; -90 becomes 270 and 450 becomes 90.
        degree =degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree != targetDegree) {
            targetDegree = degree;
            startDegree = currentDegree;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            // Make it rotate in the desired direction and measure the time
            // needed for the rotation.
            int delta = targetDegree - currentDegree;
            delta = (delta < 0) ? delta + 360 : delta;
            // Picks the shorter way round: a raw delta of 270 becomes -90, so the turn is
            // counter-clockwise.
            delta = (delta > 180) ? delta - 360 : delta;
            clockwise = (delta >= 0);
            // Duration follows from SPEED; a 180 degree turn takes 180 * 1000 / 540 = 333 ms.
            animEndTime = animStartTime + Math.abs(delta) * 1000 / SPEED;
            invalidate();
        }
    }

    // Sets the target degree without animating and invalidates the view.
    public void setDegreeInstant(int degree) {
        degree =degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree != targetDegree) {
            targetDegree = degree;
            startDegree = currentDegree;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            // Work out the direction of the rotation.
            int delta = targetDegree - currentDegree;
            delta = (delta < 0) ? delta + 360 : delta;
            delta = (delta > 180) ? delta - 360 : delta;
            clockwise = (delta >= 0);
            // Zero duration makes the next onDraw jump straight to the target.
            animEndTime = animStartTime ;

            invalidate();
        }
    }
}
