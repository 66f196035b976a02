/*
 * Exercises render inputs under Robolectric, with GLES20 shadowed to record the texture names
 * deleted. The tests cover CameraInput picking the first front camera, CameraInput giving up on a
 * camera that keeps failing to open, a FramebufferRenderer whose target removes itself during its
 * callback, and a BitmapInput whose release deletes its texture once. Each input is built on a
 * processing view that has been given a FilterPipeline.
 */
package app.render;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.target.FrameListener;
import project.android.imageprocessing.FastImageProcessingView;
import rendering.FilterPipeline;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderInputsTest.Deletions.class)
public class RenderInputsTest
{
	/** GLES20 as Robolectric has it, and the texture names deleted. */
	@Implements(GLES20.class)
	public static class Deletions extends ShadowGLES20
	{
		/**
		 * Static, so it gathers deletions from every test in the class; the test that reads it
		 * counts only its own texture name.
		 */
		static final List<Integer> textures = new ArrayList<Integer>();

		@Implementation
		protected static void glDeleteTextures(final int n, final int[] names, final int offset)
		{
			// Records n names starting at offset, the way glDeleteTextures reads its array.
			for(int i = 0; i < n; i++)
				textures.add(names[offset + i]);
		}
	}

	private static FastImageProcessingView view()
	{
		final FastImageProcessingView view = new FastImageProcessingView(RuntimeEnvironment.getApplication(), null);
		view.setPipeline(new FilterPipeline());
		return view;
	}

	private static Camera.CameraInfo facing(final int facing)
	{
		final Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		return info;
	}

	@Test
	public void theFrontCameraIsTheFirstThatFacesFront()
	{
		// Camera 0 faces back and cameras 1 and 2 face front, so the first front one is id 1.
		ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
		ShadowCamera.addCameraInfo(2, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
		final CameraInput input = new CameraInput(view());
		input.setFrontCamera(true);
		// Drawing a frame runs the camera set-up that picks the id.
		input.onDrawFrame();
		assertEquals(1, input.cameraId);
		// the other front camera was never opened, so none is left held
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void aCameraThatStaysBusyEndsTheSetupWithoutOne() throws Exception
	{
		final int[] opens = {0};
		final CameraInput input = new CameraInput(view())
		{
			@Override
			protected Camera openDefaultCamera()
			{
				// The first open succeeds and every later one throws, as a busy camera would.
				if(opens[0]++ > 0)
					throw new RuntimeException("Fail to connect to camera service");
				return super.openDefaultCamera();
			}
		};
		// Runs on its own daemon thread so a set-up that never ends cannot hang the test; join
		// waits at most 10 seconds.
		final Thread gl = new Thread(input::onDrawFrame);
		gl.setDaemon(true);
		gl.start();
		gl.join(10000);
		assertFalse(gl.isAlive());
		// Four opens: the one that worked and three that failed, after which the set-up stops and
		// leaves no camera.
		assertEquals(4, opens[0]);
		assertNull(input.camera);
	}

	@Test
	public void aTargetMayLeaveWhileItIsCalled()
	{
		final FramebufferRenderer source = new FramebufferRenderer() {};
		// A 4 x 2 size and a frame marked available let onDrawFrame render and call its targets.
		source.setRenderSize(4, 2);
		source.markFrameAvailable();
		final List<String> calls = new ArrayList<String>();
		source.addTarget(new FrameListener()
		{
			@Override
			public void onFrameRendered(final int texture, final FramebufferRenderer from, final boolean newFrame)
			{
				calls.add("leaving");
				// The target removes itself inside its own callback; the second target must still
				// be called in that frame.
				from.removeTarget(this);
			}
		});
		source.addTarget((texture, from, newFrame) -> calls.add("staying"));
		source.onDrawFrame();
		source.onDrawFrame();
		// The first frame reaches both targets, the second only the one that stayed.
		assertEquals(List.of("leaving", "staying", "staying"), calls);
	}

	@Test
	public void aReleasedBitmapDeletesItsTextureOnce()
	{
		final BitmapInput input = new BitmapInput(view(), Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
		input.onDrawFrame();
		// The texture name is read by reflection so the deletions can be matched against it.
		final int texture = ReflectionHelpers.getField(input, "texture");
		input.release();
		// A draw after release must not delete the texture again, hence a count of exactly 1 for
		// that name.
		input.onDrawFrame();
		assertEquals(1, Deletions.textures.stream().filter(name -> name == texture).count());
	}
}
