/*
 * Checks that ThrowableSuppressor attaches a suppressed exception through the platform here, and
 * that the PlatformSupport fallback instead prints it to System.err, which the test captures and
 * restores.
 */
package app.compat;

import static org.junit.Assert.*;

import app.platform.PlatformSupport;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrowableSuppressorTest {
    @Test public void addsNativelyOnThisSdkWhileFallbackReportsOnErrorStream() {
        Throwable cause = new Exception("cause");
        Throwable lost = new IllegalStateException("lost");
        // The real error stream is kept so the finally block can put it back; without that, later
        // tests would keep writing into this buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            new ThrowableSuppressor().addSuppressed(cause, lost);
            assertArrayEquals(new Throwable[] {lost}, cause.getSuppressed());
            // An empty capture shows the native route was taken and nothing was printed.
            assertEquals("", out.toString());
            // the base for SDKs below 19 (not reachable here: Robolectric runs SDK 35 only)
            Throwable other = new Exception("other");
            new PlatformSupport().addSuppressed(other, lost);
            // The fallback leaves the suppressed list empty; its report goes to the captured
            // stream, headed by the outer exception and naming the lost one.
            assertEquals(0, other.getSuppressed().length);
            assertTrue(out.toString().startsWith("Suppressed by java.lang.Exception: other"));
            assertTrue(out.toString().contains("IllegalStateException: lost"));
        } finally {
            System.setErr(err);
        }
    }
}
