/*
 * Feeds live camera frames into the framebuffer pipeline. setupCamera creates an external texture,
 * wraps it in a SurfaceTexture and opens a camera that previews into it. Each new frame sets the
 * frame flag and asks the view to redraw, and renderFrame latches the newest image before the base
 * class draws. drawFrame binds the vertex data, the external texture and the SurfaceTexture
 * transform. Touch events become pinch zoom or a tap autofocus through the camera parameters.
 */
package app.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.Buffer;
import java.util.List;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

@TargetApi(14)
public class CameraInput extends FramebufferRenderer implements OnFrameAvailableListener
{
	protected Camera camera;
	public SurfaceTexture surfaceTexture;
	private int matrixLocation;
	/**
	 * A 4x4 matrix that getTransformMatrix refills on each draw; one array is reused for every
	 * frame.
	 */
	private float[] transformMatrix = new float[16];
	protected GLSurfaceView surfaceView;
	/**
	 * Read by setupCamera to choose openFrontCamera or openDefaultCamera; cameraId records the
	 * index that was actually opened.
	 */
	protected boolean frontCamera = false;
	protected int cameraId = 0;

	public CameraInput(final GLSurfaceView view)
	{
		super();
		// This first camera is released and reopened in setupCamera.
		this.camera = openDefaultCamera();
		this.surfaceView = view;
	}

	private void bindExternalTexture()
	{
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
	}

	public void tapToFocus(final MotionEvent event, final Parameters params)
	{
		final int pointerIndex = event.findPointerIndex(event.getPointerId(0));
		final float x = event.getX(pointerIndex);
		final float y = event.getY(pointerIndex);
		final List<String> supportedFocusModes = params.getSupportedFocusModes();

		// A null list means no focus modes are reported, so nothing is triggered.
		if(supportedFocusModes != null && supportedFocusModes.contains(Parameters.FOCUS_MODE_AUTO))
		{
		    /* trigger a single auto-focus pass */
		    camera.autoFocus(new Camera.AutoFocusCallback()
		    {
				@Override
				public void onAutoFocus(final boolean success, final Camera camera){}
		    });
		}
	}

	/**
	 * Finger spacing from the last pointer-down or move event; the next move is compared against
	 * it to pick the zoom direction.
	 */
	private float pinchDistance = 0f;

	private float getFingerSpacing(final MotionEvent event)
	{
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers, e.g. dx 30 and dy 40 give 50;
		// needs at least two pointers.
		return (float)Math.sqrt(x * x + y * y);
	}

	private void applyPinchZoom(final MotionEvent event, final Parameters params)
	{
		final int maxZoom = params.getMaxZoom();
		int currentZoomLevel = params.getZoom();
		final float newDist = getFingerSpacing(event);

		// Each move changes zoom by at most one step, whatever the size of the change. For
		// example, spacing 50 to 60 at zoom 3 of 10 gives 4; at 10 it stays 10, and equal spacing
		// leaves it unchanged.
		if (newDist > pinchDistance)
		{
			if (currentZoomLevel < maxZoom)
				currentZoomLevel++;
		}
		else if (newDist < pinchDistance)
		{
			if (currentZoomLevel > 0)
				currentZoomLevel--;
		}
		pinchDistance = newDist;
		params.setZoom(currentZoomLevel);
		camera.setParameters(params);
	}

	protected Camera openDefaultCamera()
	{
		this.cameraId = 0;
		return(Camera.open());
	}

	protected Camera openFrontCamera()
	{
		Camera camera = null;
		final CameraInfo info = new CameraInfo();
		final int count = Camera.getNumberOfCameras();
		// The first front camera that opens is taken, so no other is left open.
		for(int i = 0; i < count; ++ i)
		{
			Camera.getCameraInfo(i, info);

			if(info.facing == CameraInfo.CAMERA_FACING_FRONT)
			{
				try
				{
					camera = Camera.open(i);
					this.cameraId = i;
					break;
				}
				catch(final RuntimeException ignored){}
			}
		}
		// With no front camera opened, this falls back to the default camera, which also resets
		// cameraId to 0.
		return(camera == null? openDefaultCamera(): camera);
	}

	public void handleTouch(final MotionEvent event)
	{
		final Camera.Parameters params = camera.getParameters();
		final int action = event.getActionMasked();

		// POINTER_DOWN stores the starting spacing and later MOVE events zoom, first cancelling
		// any pending autofocus. A lift with one pointer asks for focus.
		if(event.getPointerCount() > 1)
		{
			if(action == MotionEvent.ACTION_POINTER_DOWN)
				pinchDistance = getFingerSpacing(event);
			else if(action == MotionEvent.ACTION_MOVE && params.isZoomSupported())
			{
				camera.cancelAutoFocus();
				applyPinchZoom(event, params);
			}
		}
		else if(action == MotionEvent.ACTION_UP)
			tapToFocus(event, params);
	}

	/**
	 * Unlike release, this leaves the SurfaceTexture and the texture in place.
	 */
	public void releaseCamera()
	{
		if(camera != null)
		{
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	protected void configurePreviewSize()
	{
		final Parameters parameters = this.camera.getParameters();
		final Camera.Size size = parameters.getPreviewSize();
		setRenderSize(size.width, size.height);
	}

	public void onCameraReady()
	{
	}

	protected void startPreview()
	{
		this.camera.startPreview();
	}

	protected void stopPreview()
	{
		try
		{
			camera.stopPreview();
		}
		catch(final Exception e)
		{
			e.printStackTrace();
		}
	}

	public void requestRender()
	{
		reInitialize();
	}

	public void setFrontCamera(final boolean front)
	{
		// The flag is set before reInitialize, so the camera setup that follows opens the chosen
		// camera.
		frontCamera = front;
		reInitialize();
	}

	@Override
	public void release()
	{
		super.release();

		if(this.camera != null)
		{
			stopPreview();
			this.camera.release();
			this.camera = null;
		}
		if(this.surfaceTexture != null)
		{
			this.surfaceTexture.release();
			this.surfaceTexture = null;
		}
		if(this.texture != 0)
		{
			final int[] textures = new int[]{this.texture};
			glDeleteTextures(1, textures, 0);
			this.texture = 0;
		}
	}

	@Override
	protected void renderFrame()
	{
		// Latches the newest camera image into the external texture before drawing. surfaceTexture
		// is only created in setupCamera, so this needs setupCamera to have run.
		this.surfaceTexture.updateTexImage();
		super.renderFrame();
	}

	@Override
	protected String getFragmentShaderSource()
	{
		// Camera frames live in a GL_TEXTURE_EXTERNAL_OES texture, so the shader needs the
		// extension and a samplerExternalOES instead of sampler2D.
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
		// The texture coordinate is multiplied by the SurfaceTexture transform so the camera
		// buffer's orientation and crop are applied.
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

	@Override
	public void onFrameAvailable(final SurfaceTexture surfaceTexture)
	{
		// This only sets a flag and requests a redraw; the image is latched later in renderFrame.
		markFrameAvailable();
		this.surfaceView.requestRender();
	}

	@Override
	protected void setupCamera()
	{
		super.setupCamera();

		boolean success = false;
		final int[] textures = new int[1];
		// External textures have no mipmaps, so only linear filtering and clamp-to-edge wrapping
		// are set.
		glGenTextures(textures.length, textures, 0);
		glBindTexture(GL_TEXTURE_EXTERNAL_OES, textures[0]);
		glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		this.texture = textures[0];
		this.surfaceTexture = new SurfaceTexture(this.texture);
		this.surfaceTexture.setOnFrameAvailableListener(this);

		/* a few tries, half a second apart, to open a camera and start its preview; a camera that
		   stays busy or missing leaves the input without one */
		for (int attempt = 0; !success && attempt < 3; ++ attempt)
		{
			if (attempt > 0)
				SystemClock.sleep(500);
			try
			{
				// Any earlier camera is stopped and released before reopening; errors here are
				// only printed so that the reopen is still tried.
				if (this.camera != null)
				{
					try
					{
						stopPreview();
						this.camera.release();
					}
					catch (final Throwable t)
					{
						t.printStackTrace();
					}
					this.camera = null;
				}
				// The preview texture is attached before startPreview. configurePreviewSize then
				// sizes rendering from the preview size.
				this.camera = (frontCamera ? openFrontCamera() : openDefaultCamera());
				this.camera.setPreviewTexture(this.surfaceTexture);
				onCameraReady();
				startPreview();
				configurePreviewSize();
				success = true;
			}
			catch (final Exception e)
			{
				final StringWriter writer = new StringWriter();
				e.printStackTrace(new PrintWriter(writer));
				Log.e("CameraInput", writer.toString());

				// A failed attempt releases its camera so that the next try can open it again.
				if (this.camera != null)
				{
					this.camera.release();
					this.camera = null;
				}
			}
		}
	}

	@Override
	protected void drawFrame()
	{
		((Buffer) renderVertices).position(0);
		// A stride of 8 bytes is two floats per vertex, matching the size of 2.
		glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 8, renderVertices);
		glEnableVertexAttribArray(positionHandle);

		((Buffer) textureVertices[curRotation]).position(0);
		// curRotation picks one of the texture-coordinate sets, which selects the orientation.
		glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 8, textureVertices[curRotation]);
		glEnableVertexAttribArray(texCoordHandle);

		bindExternalTexture();
		// Sampler unit 0 matches the GL_TEXTURE0 unit bound in bindExternalTexture.
		glUniform1i(textureHandle, 0);

		this.surfaceTexture.getTransformMatrix(this.transformMatrix);
		glUniformMatrix4fv(this.matrixLocation, 1, false, this.transformMatrix, 0);
	}
}
