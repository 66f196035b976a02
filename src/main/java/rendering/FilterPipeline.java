package rendering;

import android.opengl.GLSurfaceView;

import app.gl.GLRenderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of a processing view: each frame it runs its sources, which hand their output on
 * to their targets. Renderers scheduled for release are released on the GL thread at the next
 * frame.
 */
public class FilterPipeline implements GLSurfaceView.Renderer
{
	private final List<GLRenderer> sources = new CopyOnWriteArrayList<GLRenderer>();
	/**
	 * Filled from any thread. The copy-on-write list lets onDrawFrame walk a snapshot while it
	 * removes entries.
	 */
	private final List<GLRenderer> releases = new CopyOnWriteArrayList<GLRenderer>();
	/**
	 * Written by start and pause from any thread, and read on the GL thread.
	 */
	private volatile boolean rendering;
	/**
	 * Both are 0 until the first onSurfaceChanged.
	 */
	private int width, height;

	public void addSource(final GLRenderer source)
	{
		this.sources.add(source);
	}

	public void startRendering()
	{
		this.rendering = true;
	}

	public void pauseRendering()
	{
		this.rendering = false;
	}

	public void scheduleRelease(final GLRenderer renderer)
	{
		this.releases.add(renderer);
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	@Override
	public void onSurfaceCreated(final GL10 unused, final EGLConfig config)
	{
		// A new surface means a new context: every source sets itself up again.
		for(final GLRenderer source: this.sources)
			source.reInitialize();
	}

	@Override
	public void onSurfaceChanged(final GL10 unused, final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public void onDrawFrame(final GL10 unused)
	{
		// Releases run before the rendering check, so they still happen while paused.
		for(final GLRenderer renderer: this.releases)
		{
			// The loop walks a snapshot, so removing here does not disturb it. A renderer
			// scheduled during this loop waits for the next frame.
			this.releases.remove(renderer);
			renderer.release();
		}
		if(!this.rendering)
			return;
		for(final GLRenderer source: this.sources)
			source.onDrawFrame();
	}
}
