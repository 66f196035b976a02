/*
 * Checks two compat helpers: LooperHandler runs both posted runnables and callback-handled
 * messages on the looper it was given, and PendingIntentCompat builds activity pending intents
 * that keep the flags, request code and target component passed in.
 */
package app.remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import gr.fenredor.video.CameraActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class LooperHandlerTest {
    @Test public void messagesRunOnGivenLooper() {
        HandlerThread thread = new HandlerThread("remote");
        thread.start();
        Looper looper = thread.getLooper();
        // Each slot records the looper current when its code ran; they are read only after the
        // queue has been run.
        Looper[] ran = new Looper[2];
        new LooperHandler(looper).post(() -> ran[0] = Looper.myLooper());
        // The callback returns true once it has stored a non-null looper, marking the message
        // handled.
        new LooperHandler(looper, m -> (ran[1] = Looper.myLooper()) != null).sendEmptyMessage(1);
        // idle runs what is queued on the thread's looper, so both slots are filled before the
        // checks.
        shadowOf(looper).idle();
        thread.quit();
        assertSame(looper, ran[0]);
        assertSame(looper, ran[1]);
    }

    @Test public void pendingIntentImmutableOnSdk31AndFlagsPassedThrough() {
        // On this runtime the immutable flag is the platform's FLAG_IMMUTABLE.
        assertEquals(PendingIntent.FLAG_IMMUTABLE, PendingIntentCompat.immutableFlag);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CameraActivity.class);
        int flags = PendingIntentCompat.immutableFlag | PendingIntent.FLAG_UPDATE_CURRENT;
        ShadowPendingIntent pending = shadowOf(PendingIntentCompat.getActivityPendingIntent(context, 3, intent, flags));
        assertTrue(pending.isActivity());
        // The flags come back unchanged, immutable bit included.
        assertEquals(flags, pending.getFlags());
        assertEquals(3, pending.getRequestCode());
        assertEquals(intent.getComponent(), pending.getSavedIntent().getComponent());
    }
}
