package app.target;

import app.render.FramebufferRenderer;

/**
 * Receives each pass of a renderer: the texture it rendered into, the renderer itself, and whether
 * the pass rendered a new frame.
 */
public interface FrameListener
{
	/**
	 * The listeners in this program ignore passes where newFrame is false.
	 */
	void onFrameRendered(int texture, FramebufferRenderer source, boolean newFrame);
}
