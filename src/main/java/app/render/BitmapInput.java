package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import app.util.TextureUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.glDeleteTextures;

/**
 * <p>
 * A scene that presents a single static bitmap. The scene tracks its own bitmap-backed
 * texture.
 * </p>
 *
 * <p>See: {@link #BitmapInput(GLSurfaceView, Context, int)}</p>
 *
 */
public class BitmapInput extends FramebufferRenderer
{
	private Bitmap bitmap;
	private boolean needsUpload;
	private int width, height;
	private GLSurfaceView surfaceView;
	private Context context;

	/**
	 * Creates a new bitmap-backed surface from a drawable resource
	 *
	 * @param view the view to attach this renderer to
	 * @param context the context used to load the resource
	 * @param resourceId the drawable resource id
	 */
	public BitmapInput(final GLSurfaceView view, final Context context, final int resourceId)
	{
		super();
		this.context = context;
		this.surfaceView = view;
		setBitmapResource(resourceId);
	}

	/**
	 * Creates a new bitmap-backed surface from an existing bitmap
	 *
	 * @param view the view to attach this renderer to
	 * @param bitmap the bitmap
	 */
	public BitmapInput(final GLSurfaceView view, final Bitmap bitmap)
	{
		super();
		this.context = view.getContext();
		this.surfaceView = view;
		setBitmap(bitmap);
	}

	/**
	 * Applies a new bitmap to the receiver
	 *
	 * @param bitmap the new bitmap to use
	 */
	private void applyBitmap(final Bitmap bitmap)
	{
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		// The render size follows the bitmap's pixel size, so the framebuffer matches the image.
		setRenderSize(this.width, this.height);
		// The upload is deferred to renderFrame because GL calls are only valid on the GL thread.
		this.needsUpload = true;

		// Four coordinate sets, one per rotation, indexed by curRotation when drawing; each holds
		// four 2D vertices, so 8 floats of 4 bytes.
		this.textureVertices = new FloatBuffer[4];

		this.textureVertices[0] = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) this.textureVertices[0].put(new float[]{0, 1, 1, 1, 0, 0, 1, 0})).position(0);

		this.textureVertices[1] = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) this.textureVertices[1].put(new float[]{1, 1, 1, 0, 0, 1, 0, 0})).position(0);

		this.textureVertices[2] = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) this.textureVertices[2].put(new float[]{1, 0, 0, 0, 1, 1, 0, 1})).position(0);

		this.textureVertices[3] = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) this.textureVertices[3].put(new float[]{0, 0, 0, 1, 1, 0, 1, 1})).position(0);

		this.surfaceView.requestRender();
	}

	/**
	 * Uploads the current bitmap as the input texture, replacing any previous one.
	 */
	private void uploadTexture()
	{
		// Deletes the old texture before loading the new one, so replacing the bitmap does not
		// leak texture names.
		if(this.texture != 0)
		{
			glDeleteTextures(1, new int[]{this.texture}, 0);
		}

		this.texture = TextureUtils.loadTexture(this.bitmap);

		this.needsUpload = false;
		// Marking a frame available makes the next pass render the new image into the framebuffer.
		markFrameAvailable();
	}

	/**
	 * Sets an input bitmap resource id
	 *
	 * @param res the resource id to load
	 */
	public void setBitmapResource(final int res)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled false the resource is decoded at its stored pixel size rather than scaled
		// for screen density.
		options.inScaled = false;
		applyBitmap(BitmapFactory.decodeResource(this.context.getResources(), res, options));
	}

	/**
	 * Sets the bitmap to use
	 * @param bitmap the bitmap to use in rendering
	 */
	public void setBitmap(final Bitmap bitmap)
	{
		applyBitmap(bitmap);
	}

	@Override
	public void release()
	{
		super.release();

		// The texture name is reset to 0 after deletion, so a later upload does not delete it again.
		if(this.texture != 0)
		{
			glDeleteTextures(1, new int[]{this.texture}, 0);
			this.texture = 0;
		}

		// After release the bitmap is uploaded again on the next render, for example when a new GL
		// context is created.
		this.needsUpload = true;
	}

	@Override
	protected void renderFrame()
	{
		// The upload must come before the parent pass, which checks the frame flag that the upload
		// sets.
		if(this.needsUpload)
			uploadTexture();
		super.renderFrame();
	}
}
