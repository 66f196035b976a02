package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import rendering.FilterPipeline;

/**
 * Stand-in for the image processing library's view (not served by any registry): a GLSurfaceView
 * whose renderer is the given pipeline, on OpenGL ES 2, drawing only when asked.
 */
public class FastImageProcessingView extends GLSurfaceView
{
	public FastImageProcessingView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setEGLContextClientVersion(2);
	}

	public void setPipeline(final FilterPipeline pipeline)
	{
		setRenderer(pipeline);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
}
