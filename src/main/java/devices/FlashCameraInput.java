package devices;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import app.render.CameraInput;

/**
 * A camera input with a torch, which tells its owner the preview size each time it is set, and
 * asks for the filter again once a switched camera is set up.
 */
public class FlashCameraInput extends CameraInput
{
	public interface Callback
	{
		void onPreviewSize(Camera.Size size);

		void reapplyFilter();
	}

	private final Callback callback;
	private volatile boolean switched;

	public FlashCameraInput(final GLSurfaceView view, final Callback callback)
	{
		super(view);
		this.callback = callback;
	}

	public void toggleFlash()
	{
		// The camera must be open. Torch turns off, and any other mode, including none, turns the
		// torch on.
		final Camera.Parameters params = this.camera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())?
			Camera.Parameters.FLASH_MODE_OFF: Camera.Parameters.FLASH_MODE_TORCH);
		this.camera.setParameters(params);
	}

	@Override
	public void setFrontCamera(final boolean front)
	{
		// The flag is set before the switch, so the setup that follows it asks for the filter
		// again.
		this.switched = true;
		super.setFrontCamera(front);
	}

	@Override
	protected void configurePreviewSize()
	{
		super.configurePreviewSize();
		// The size is read after super has set it, so the owner gets the size in effect.
		this.callback.onPreviewSize(this.camera.getParameters().getPreviewSize());
	}

	@Override
	protected void setupCamera()
	{
		super.setupCamera();
		if(this.switched)
		{
			// The flag is cleared first, so a later setup without a switch does not reapply the
			// filter.
			this.switched = false;
			this.callback.reapplyFilter();
		}
	}
}
