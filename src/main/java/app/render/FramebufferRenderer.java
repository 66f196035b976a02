package app.render;

import app.gl.GLRenderer;
import app.target.FrameListener;

import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

public abstract class FramebufferRenderer extends GLRenderer
{
	private boolean frameAvailable;

	private Object listenerLock = new Object();
	private List<FrameListener> listeners = new ArrayList<FrameListener>();

	private void createFramebuffer()
	{
		// Any previous framebuffer and texture are deleted first, so calling this on resize does
		// not leak GL objects.
		if(this.framebuffer != null)
		{
			glDeleteFramebuffers(1, this.framebuffer, 0);
			this.framebuffer = null;
		}
		if(this.framebufferTexture != null)
		{
			glDeleteTextures(1, this.framebufferTexture, 0);
			this.framebufferTexture = null;
		}
		this.framebuffer = new int[1];
		this.framebufferTexture = new int[1];
		glGenFramebuffers(1, this.framebuffer, 0);
		glGenTextures(1, this.framebufferTexture, 0);
		glBindFramebuffer(GL_FRAMEBUFFER, this.framebuffer[0]);
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, this.framebufferTexture[0]);
		// Allocation uses the current width and height, so the size must be set before this point.
		allocateTexture();
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, this.framebufferTexture[0], 0);
		final int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
		// An incomplete framebuffer cannot be rendered into, so setup fails with the status and GL
		// error instead.
		if(status != GL_FRAMEBUFFER_COMPLETE)
			throw new RuntimeException(this + ": Failed to set up render buffer with status " + status + " and error " + glGetError());
		// Later drawing of this pass goes to the screen unless a frame binds the framebuffer again.
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
	}

	/** The framebuffer that all rendering goes into */
	protected int[] framebuffer;

	/** The texture that all rendering goes into */
	protected int[] framebufferTexture;

	/**
	 * The flag is never cleared here, so once set every later pass renders again.
	 */
	public void markFrameAvailable()
	{
		this.frameAvailable = true;
	}

	public void removeTarget(final FrameListener listener)
	{
		synchronized (this.listenerLock)
		{
			this.listeners.remove(listener);
		}
	}

	/**
	 * Synchronizes on both this and listenerLock, while removeTarget takes only listenerLock.
	 */
	public synchronized void addTarget(final FrameListener listener)
	{
		synchronized (this.listenerLock)
		{
			this.listeners.add(listener);
		}
	}

	protected void allocateTexture()
	{
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, getWidth(), getHeight(), 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
	}

	@Override
	public void release()
	{
		super.release();
		if(this.framebuffer != null)
		{
			glDeleteFramebuffers(1, this.framebuffer, 0);
			this.framebuffer = null;
		}
		if(this.framebufferTexture != null)
		{
			glDeleteTextures(1, this.framebufferTexture, 0);
			this.framebufferTexture = null;
		}
	}

	@Override
	protected void renderFrame()
	{
		// The framebuffer is created lazily on the GL thread; with a zero size the pass is skipped
		// and listeners are not called.
		if(this.framebuffer == null)
		{
			if(getWidth() == 0 || getHeight() == 0) return;
			createFramebuffer();
		}

		boolean newFrame = false;

		if(this.frameAvailable)
		{
			newFrame = true;
			// Renders off-screen, then restores the default framebuffer so later drawing targets
			// the screen.
			glBindFramebuffer(GL_FRAMEBUFFER, this.framebuffer[0]);
			super.renderFrame();
			glBindFramebuffer(GL_FRAMEBUFFER, 0);
		}

		/* listeners are notified on every pass; newFrame tells whether anything was rendered. A
		   copy is walked, so a listener may add or remove targets while it is called. */
		synchronized(this.listenerLock)
		{
			for(final FrameListener listener: new ArrayList<FrameListener>(this.listeners))
			{
				try
				{
					// The exception is caught per listener, so one failing listener does not stop
					// the rest.
					listener.onFrameRendered(this.framebufferTexture[0], this, newFrame);
				}
				catch(final Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void recreateFramebuffer()
	{
		createFramebuffer();
	}
}
