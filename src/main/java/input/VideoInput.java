package input;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import app.render.FramebufferRenderer;

import java.io.IOException;
import java.nio.Buffer;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

/**
 * A picked video as the input of the filters: a MediaPlayer decodes it into a SurfaceTexture on an
 * external texture, which is drawn into the framebuffer like the camera's preview in CameraInput.
 * The player is created for the uri at once; its surface is made on the GL thread at the first
 * frame, and only then can it play.
 */
public class VideoInput extends FramebufferRenderer implements OnFrameAvailableListener
{
	private static final String TAG = "VideoInput";

	/**
	 * Guards player, surface, surfaceTexture, surfaceSet and playRequested. These are used from
	 * the caller's thread, the GL thread and the frame callback.
	 */
	private final Object playerLock = new Object();
	private MediaPlayer player;
	private Surface surface;
	private SurfaceTexture surfaceTexture;
	private boolean surfaceSet;
	private boolean playRequested;
	/**
	 * Volatile because the size callback writes these while the getters read them without a lock.
	 */
	private volatile int videoWidth, videoHeight;
	private int matrixLocation;
	/**
	 * Filled in renderFrame and passed to the shader in drawFrame.
	 */
	private float[] transformMatrix = new float[16];
	private GLSurfaceView surfaceView;

	/**
	 * Creates the player for the video; isLoaded() tells whether that worked.
	 *
	 * @param view the view whose renderer draws this input
	 * @param context the context to open the uri with
	 * @param uri the video
	 */
	public VideoInput(final GLSurfaceView view, final Context context, final Uri uri)
	{
		super();
		this.surfaceView = view;
		// MediaPlayer.create prepares the player and answers null when the uri cannot be played.
		this.player = MediaPlayer.create(context, uri);

		if(this.player != null)
		{
			this.videoWidth = this.player.getVideoWidth();
			this.videoHeight = this.player.getVideoHeight();
			// The player may not know the size yet right after preparing; the file's metadata
			// does.
			if(this.videoWidth <= 0 || this.videoHeight <= 0)
				readSizeFromMetadata(context, uri);
			// Can be 0x0 when neither the player nor the metadata knows the size.
			// onVideoSizeChanged sets it later.
			setRenderSize(this.videoWidth, this.videoHeight);

			this.player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
			{
				@Override
				public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height)
				{
					// Zero sizes, reported before the size is known, are ignored.
					if(width > 0 && height > 0)
					{
						videoWidth = width;
						videoHeight = height;
						setRenderSize(width, height);
					}
				}
			});
		}
	}

	private void readSizeFromMetadata(final Context context, final Uri uri)
	{
		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(context, uri);
			// A missing or unreadable value gives 0.
			this.videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			this.videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		}
		catch(final RuntimeException e)
		{
			Log.w(TAG, "no video size for " + uri, e);
		}
		finally
		{
			// release() declares IOException; a failure there is ignored.
			try
			{
				retriever.release();
			}
			catch(final IOException ignored){}
		}
	}

	private static int parseInt(final String value)
	{
		try
		{
			// Null, blank or non-numeric text all become 0.
			return value == null? 0: Integer.parseInt(value.trim());
		}
		catch(final NumberFormatException e)
		{
			return 0;
		}
	}

	/** whether a player could be created for the uri (and has not been released) */
	public boolean isLoaded()
	{
		synchronized(this.playerLock)
		{
			return this.player != null;
		}
	}

	/** whether the player has its surface and can play */
	public boolean isReady()
	{
		synchronized(this.playerLock)
		{
			return this.player != null && this.surfaceSet;
		}
	}

	/**
	 * Plays the video from the beginning; before the player has its surface, it starts as soon as
	 * it gets it.
	 */
	public void play()
	{
		synchronized(this.playerLock)
		{
			if(this.player == null)
				return;
			// Before the surface exists, only a request is kept; setupCamera starts the player
			// once it has its surface.
			if(this.surfaceSet)
				startFromBeginning();
			else
				this.playRequested = true;
		}
	}

	private void startFromBeginning()
	{
		// Always seeks to 0, so play() restarts the video rather than resuming it.
		this.playRequested = false;
		this.player.seekTo(0);
		this.player.start();
	}

	/**
	 * Stops playing. The player is paused rather than stopped, so that play() can start it again
	 * without preparing it anew.
	 */
	public void stop()
	{
		synchronized(this.playerLock)
		{
			this.playRequested = false;
			// Only a playing player is paused.
			if(this.player != null && this.player.isPlaying())
				this.player.pause();
		}
	}

	public void setCompletionListener(final MediaPlayer.OnCompletionListener listener)
	{
		synchronized(this.playerLock)
		{
			if(this.player != null)
				this.player.setOnCompletionListener(listener);
		}
	}

	/** the video's width in pixels, 0 when unknown */
	public int getVideoWidth()
	{
		return this.videoWidth;
	}

	/** the video's height in pixels, 0 when unknown */
	public int getVideoHeight()
	{
		return this.videoHeight;
	}

	@Override
	public void release()
	{
		super.release();

		synchronized(this.playerLock)
		{
			if(this.player != null)
			{
				this.player.release();
				this.player = null;
			}
			// After release, isReady() is false and play() does nothing, since the player is null.
			this.surfaceSet = false;
			this.playRequested = false;
			releaseSurface();
		}
		// A texture of 0 means none was made; GL texture names are nonzero.
		if(this.texture != 0)
		{
			final int[] textures = new int[]{this.texture};
			glDeleteTextures(1, textures, 0);
			this.texture = 0;
		}
	}

	private void releaseSurface()
	{
		if(this.surface != null)
		{
			this.surface.release();
			this.surface = null;
		}
		if(this.surfaceTexture != null)
		{
			this.surfaceTexture.release();
			this.surfaceTexture = null;
		}
	}

	@Override
	public void onFrameAvailable(final SurfaceTexture surfaceTexture)
	{
		// Called on an arbitrary thread; GL work is left to renderFrame.
		markFrameAvailable();
		this.surfaceView.requestRender();
	}

	@Override
	protected void setupCamera()
	{
		super.setupCamera();

		// A new texture for each (re)initialisation; the previous one belongs to the old setup.
		if(this.texture != 0)
		{
			glDeleteTextures(1, new int[]{this.texture}, 0);
			this.texture = 0;
		}
		// External textures allow no mipmaps and only CLAMP_TO_EDGE wrapping, hence LINEAR
		// filtering and clamped edges.
		final int[] textures = new int[1];
		glGenTextures(textures.length, textures, 0);
		glBindTexture(GL_TEXTURE_EXTERNAL_OES, textures[0]);
		glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		this.texture = textures[0];

		synchronized(this.playerLock)
		{
			// The old surface and SurfaceTexture are released before new ones are made, and the
			// player is given the new surface.
			releaseSurface();
			// The SurfaceTexture is bound to the texture created above.
			this.surfaceTexture = new SurfaceTexture(this.texture);
			this.surfaceTexture.setOnFrameAvailableListener(this);

			// Without a player, the texture and SurfaceTexture still exist, but surfaceSet stays
			// false.
			if(this.player == null)
				return;
			this.surface = new Surface(this.surfaceTexture);
			this.player.setSurface(this.surface);
			this.surfaceSet = true;
			// A play() that came before the surface starts here.
			if(this.playRequested)
				startFromBeginning();
		}
	}

	@Override
	protected void renderFrame()
	{
		// Latches the newest video frame into the external texture; it must run on the GL thread
		// before drawing. The matrix can change with every frame, so it is read here as well.
		synchronized(this.playerLock)
		{
			// release() may have run on another thread.
			if(this.surfaceTexture == null)
				return;
			// Under the lock, so release() cannot free the SurfaceTexture between the null check
			// and the update.
			this.surfaceTexture.updateTexImage();
			this.surfaceTexture.getTransformMatrix(this.transformMatrix);
		}
		super.renderFrame();
	}

	@Override
	protected String getFragmentShaderSource()
	{
		// samplerExternalOES requires the extension line to come first.
		return
			"#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n"
			+ "uniform samplerExternalOES u_Texture0;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
			+ "}\n";
	}

	@Override
	protected String getVertexShaderSource()
	{
		return
			"uniform mat4 u_Matrix;\n"
			+ "attribute vec4 a_Position;\n"
			+ "attribute vec2 a_TexCoord;\n"
			+ "varying vec2 v_TexCoord;\n"
			+ "void main() {\n"
			+ "   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n"
			+ "   v_TexCoord = texPos.xy;\n"
			+ "   gl_Position = a_Position;\n"
			+ "}\n";
	}

	@Override
	protected void initLocations()
	{
		super.initLocations();
		this.matrixLocation = glGetUniformLocation(programHandle, "u_Matrix");
	}

	/**
	 * Does not call super.drawFrame(). The texture is bound to GL_TEXTURE_EXTERNAL_OES, and the
	 * SurfaceTexture's matrix is passed as u_Matrix.
	 */
	@Override
	protected void drawFrame()
	{
		((Buffer) renderVertices).position(0);
		// A stride of 8 bytes means 2 floats of 4 bytes each per vertex.
		glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 8, renderVertices);
		glEnableVertexAttribArray(positionHandle);

		((Buffer) textureVertices[curRotation]).position(0);
		glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, textureVertices[curRotation]);
		glEnableVertexAttribArray(texCoordHandle);

		// Unit 0 matches the sampler value set just below.
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
		glUniform1i(textureHandle, 0);

		glUniformMatrix4fv(this.matrixLocation, 1, false, this.transformMatrix, 0);
	}
}
