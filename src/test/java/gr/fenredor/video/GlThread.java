package gr.fenredor.video;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the GL thread's part for a view (Robolectric has no surface, so the view's own GL thread
 * never draws): the surface is created and sized once, then each frame runs on a thread of its
 * own and is followed by the main looper's pending work.
 */
public final class GlThread
{
	private final GLSurfaceView.Renderer renderer;

	public GlThread(final GLSurfaceView view, final int width, final int height)
	{
		this.renderer = ReflectionHelpers.getField(view, "mRenderer");
		run(() -> {
			this.renderer.onSurfaceCreated(null, null);
			this.renderer.onSurfaceChanged(null, width, height);
		});
	}

	public void frames(final int count)
	{
		for(int i = 0; i < count; i++)
			run(() -> this.renderer.onDrawFrame(null));
	}

	private static void run(final Runnable work)
	{
		final Throwable[] failure = new Throwable[1];
		final Thread thread = new Thread(() -> {
			try
			{
				work.run();
			}
			catch(final Throwable t)
			{
				failure[0] = t;
			}
		});
		thread.start();
		try
		{
			thread.join();
		}
		catch(final InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		if(failure[0] != null)
			throw new RuntimeException(failure[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
