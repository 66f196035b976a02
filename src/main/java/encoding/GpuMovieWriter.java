package encoding;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import app.gl.GLRenderer;
import app.render.FramebufferRenderer;
import app.target.FrameListener;

import java.io.IOException;

/**
 * H.264 video from the frames of the preview. The frames are drawn, on the preview's GL thread, in
 * an EGL context of its own that shares the preview's textures, into the encoder's input surface.
 */
public class GpuMovieWriter extends MovieWriter implements FrameListener
{
	private static final String TAG = "GpuMovieWriter";
	private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
	private static final int FRAME_RATE = 30;
	private static final int I_FRAME_INTERVAL = 1;

	/** Draws a texture of the shared context into the bound window surface */
	private static class TextureDrawer extends GLRenderer
	{
		void draw(final int texture)
		{
			this.texture = texture;
			onDrawFrame();
		}
	}

	private final int width;
	private final int height;
	private final TextureDrawer drawer = new TextureDrawer();
	/** Guards the codec and the EGL objects between the GL thread and the ending thread */
	private final Object lock = new Object();

	private MediaCodec codec;
	private Surface inputSurface;
	private EGLDisplay eglDisplay;
	private EGLContext eglContext;
	private EGLSurface eglSurface;
	private volatile int rotation;
	private volatile boolean started;
	private volatile boolean ending;

	public GpuMovieWriter(final MovieRecorder recorder, final Listener listener, final int width, final int height, final Context context)
	{
		super(recorder, listener);
		this.width = width;
		this.height = height;
	}

	@Override
	void prepare() throws IOException
	{
		final MediaFormat format = MediaFormat.createVideoFormat(MIME, this.width, this.height);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		// Four bits per pixel per second. For example, 1280 x 720 gives 3,686,400 bit/s.
		format.setInteger(MediaFormat.KEY_BIT_RATE, this.width * this.height * 4);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		// A key frame every second.
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
		synchronized(this.lock)
		{
			this.codec = MediaCodec.createEncoderByType(MIME);
			this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// MediaCodec requires the input surface to be made between configure and start.
			this.inputSurface = this.codec.createInputSurface();
			this.codec.start();
		}
	}

	@Override
	void start()
	{
		// Frames are drawn only after start.
		this.started = true;
	}

	/** Degrees the frames are turned by: 0, 90, 180 or 270. */
	public void setRotation(final int degrees)
	{
		// For example, -90 gives (-1 % 4 + 4) % 4 = 3 and 450 gives 1. 100 is cut down to 1.
		this.rotation = (degrees / 90 % 4 + 4) % 4;
	}

	/**
	 * Makes the EGL context the frames are drawn in, sharing `shared`, and a window surface on the
	 * encoder's input surface. Called on the preview's GL thread. The overlay is not drawn.
	 */
	public void setSharedContext(final EGLContext shared, final int overlay)
	{
		// This is a quick check before the lock; it is checked again inside.
		if(this.ending)
			return;
		synchronized(this.lock)
		{
			// This runs only once; later calls keep the first context.
			if(this.codec == null || this.ending || this.eglContext != null)
				return;
			this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			final int[] version = new int[2];
			if(!EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1))
			{
				Log.e(TAG, "eglInitialize failed: " + EGL14.eglGetError());
				return;
			}
			// EGL_RECORDABLE_ANDROID asks for a config whose window surface can feed a MediaCodec
			// input surface.
			final int[] attributes = {
				EGL14.EGL_RED_SIZE, 8,
				EGL14.EGL_GREEN_SIZE, 8,
				EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8,
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGLExt.EGL_RECORDABLE_ANDROID, 1,
				EGL14.EGL_NONE};
			final EGLConfig[] configs = new EGLConfig[1];
			final int[] count = new int[1];
			if(!EGL14.eglChooseConfig(this.eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0)
			{
				Log.e(TAG, "no recordable EGL config: " + EGL14.eglGetError());
				return;
			}
			// Sharing lets this ES 2 context sample the preview's textures.
			final EGLContext context = EGL14.eglCreateContext(this.eglDisplay, configs[0], shared, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
			if(context == null || context == EGL14.EGL_NO_CONTEXT)
			{
				Log.e(TAG, "eglCreateContext failed: " + EGL14.eglGetError());
				return;
			}
			final EGLSurface surface = EGL14.eglCreateWindowSurface(this.eglDisplay, configs[0], this.inputSurface, new int[]{EGL14.EGL_NONE}, 0);
			if(surface == null || surface == EGL14.EGL_NO_SURFACE)
			{
				Log.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
				// eglContext stays null, so frames are only drained and never drawn.
				EGL14.eglDestroyContext(this.eglDisplay, context);
				return;
			}
			// Both are set together, so a non-null context always has its surface.
			this.eglContext = context;
			this.eglSurface = surface;
		}
	}

	/**
	 * On a new frame while the recorder runs: draws the texture into the encoder's surface, stamped
	 * with the present time, and hands what the encoder has ready to the recorder.
	 */
	@Override
	public void onFrameRendered(final int texture, final FramebufferRenderer source, final boolean newFrame)
	{
		// These cheap checks run without the lock.
		if(!newFrame || !this.started || this.ending || !this.recorder.isRunning())
			return;
		synchronized(this.lock)
		{
			if(this.codec == null || this.ending)
				return;
			if(this.eglContext != null)
				drawFrame(texture);
			drain(this.codec, 0);
		}
	}

	private void drawFrame(final int texture)
	{
		// The preview's drawing into the texture is flushed before another context reads it.
		GLES20.glFlush();
		// The caller's binding is saved so the preview's context is current again afterwards.
		final EGLDisplay display = EGL14.eglGetCurrentDisplay();
		final EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
		final EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
		final EGLContext context = EGL14.eglGetCurrentContext();
		if(!EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext))
		{
			Log.e(TAG, "eglMakeCurrent failed: " + EGL14.eglGetError());
			return;
		}
		try
		{
			// The drawer is turned, so it is given the size that comes out as the encoder's.
			this.drawer.setOrientation(this.rotation);
			// For example, 1280 x 720 at rotation 1 sets 720 x 1280, which the drawer reports as
			// 1280 x 720.
			this.drawer.setRenderSize(this.rotation % 2 == 0? this.width: this.height, this.rotation % 2 == 0? this.height: this.width);
			this.drawer.draw(texture);
			// The stamp is in nanoseconds and is set before the swap that submits the frame.
			EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, System.nanoTime());
			EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
		}
		finally
		{
			// The binding is restored even when drawing throws.
			EGL14.eglMakeCurrent(display, draw, read, context);
		}
	}

	/** The encoder is ended on a thread of its own: end of stream, last samples, release. */
	@Override
	void stop()
	{
		synchronized(this.lock)
		{
			if(this.ending)
				return;
			// This is set under the lock, so only one ending thread runs and later frames skip.
			this.ending = true;
		}
		// The caller does not wait for the final drain.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				end();
			}
		}, TAG).start();
	}

	private void end()
	{
		synchronized(this.lock)
		{
			// A writer that never started is only released.
			if(this.codec != null && this.started)
			{
				try
				{
					this.codec.signalEndOfInputStream();
					drain(this.codec, END_TIMEOUT_US);
				}
				catch(final RuntimeException e)
				{
					Log.e(TAG, "could not end the video", e);
				}
			}
			releaseLocked();
		}
		// The recorder is told in every case; the listener only after a start.
		this.recorder.writerEnded(this);
		if(this.started)
			this.listener.onRecordingStopped(this);
	}

	@Override
	void release()
	{
		synchronized(this.lock)
		{
			releaseLocked();
		}
	}

	private void releaseLocked()
	{
		if(this.eglContext != null)
		{
			// The drawer's program lives in the share group, so it is deleted in this context.
			if(EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext))
			{
				this.drawer.release();
				EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			}
			EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
			EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
			// This frees this thread's EGL state, as the ending thread may have made the context
			// current.
			EGL14.eglReleaseThread();
			this.eglContext = null;
			this.eglSurface = null;
		}
		if(this.inputSurface != null)
		{
			// The surface is released before the codec that made it.
			this.inputSurface.release();
			this.inputSurface = null;
		}
		if(this.codec != null)
		{
			releaseCodec(this.codec);
			this.codec = null;
		}
	}
}
