package listeners;

import app.gl.GLRenderer;
import app.render.FramebufferRenderer;
import app.target.FrameListener;

import encoding.GpuMovieWriter;

import rendering.FilterPipeline;

/**
 * Draws each frame of its source to the screen, at the size of the pipeline's surface; between
 * startWriting and stopWriting it also hands each new frame to the movie writer.
 */
public class CameraListener extends GLRenderer implements FrameListener
{
	private final FilterPipeline pipeline;
	/**
	 * Volatile because startWriting and stopWriting can come from a thread other than the one that
	 * renders.
	 */
	private volatile GpuMovieWriter writer;

	public CameraListener(final FilterPipeline pipeline)
	{
		this.pipeline = pipeline;
	}

	public void startWriting(final GpuMovieWriter writer)
	{
		this.writer = writer;
	}

	public void stopWriting()
	{
		this.writer = null;
	}

	@Override
	public void onFrameRendered(final int texture, final FramebufferRenderer source, final boolean newFrame)
	{
		this.texture = texture;
		// Sized by the pipeline's surface, not by the source, so the frame fills the screen.
		setRenderSize(this.pipeline.getWidth(), this.pipeline.getHeight());
		onDrawFrame();
		// Read once, so a stopWriting between the check and the call cannot leave it null.
		final GpuMovieWriter writer = this.writer;
		// Only new frames are encoded; redraws of the same frame are not.
		if(newFrame && writer != null)
			writer.onFrameRendered(texture, source, newFrame);
	}
}
