/*
 * Records video from CameraActivity. Each test gets a fresh activity with a drawn preview, the
 * private CameraInput and the video button. The local frames helper feeds camera frames: it marks
 * one available, then draws it. The recorder is started and stopped with the button, and also
 * stops on a microphone(true) setting or on pause. Each stop opens ResultActivity with a thumbnail
 * and a media-store uri to the saved video.
 */
package gr.fenredor.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import app.render.CameraInput;

import encoding.GpuMovieWriter;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import static encoding.MovieRecorderTest.microphone;
import static encoding.MovieRecorderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest
{
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;
	private GlThread gl;
	private CameraInput camera;
	private RotateImageView button;

	@Before
	public void open()
	{
		// Any source the player opens is given a 100 ms duration so it can be prepared and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		this.controller = Robolectric.buildActivity(CameraActivity.class).setup();
		this.activity = this.controller.get();
		this.gl = new GlThread(this.activity.findViewById(R.id.preview), 1080, 1920);
		this.gl.frames(1);
		this.camera = ReflectionHelpers.getField(this.activity, "camera");
		this.button = this.activity.findViewById(R.id.video);
	}

	@After
	public void close()
	{
		// A recording left running by a test is stopped so it does not carry into the next one.
		if(this.activity.recording)
			this.activity.stopRecording();
	}

	private void frames(final int count)
	{
		for(int i = 0; i < count; i++)
		{
			// Marking the frame first lets the drawn frame take a new camera picture and pass it
			// to the writer.
			this.camera.onFrameAvailable(this.camera.surfaceTexture);
			this.gl.frames(1);
		}
	}

	private Intent result()
	{
		// Every stop in these tests must open ResultActivity next; anything else fails here.
		final Intent next = shadowOf(this.activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void videoButtonStartsRecorderThatTakesTheFrames() throws Exception
	{
		microphone(false);
		((CameraApplication) this.activity.getApplication()).orientationListener.onOrientationChanged(90);
		this.button.performClick();
		assertEquals(R.drawable.rec, shadowOf(this.button.getDrawable()).getCreatedFromResId());
		final GpuMovieWriter writer = this.activity.movieWriter;
		// the upright 480x640 picture turned by a quarter
		assertEquals(640, (int) ReflectionHelpers.getField(writer, "width"));
		assertEquals(480, (int) ReflectionHelpers.getField(writer, "height"));
		assertEquals(1, (int) ReflectionHelpers.getField(writer, "rotation"));
		assertNotNull(this.activity.audioWriter);
		// The writer sets up its GL context on its own thread, so the test polls until it appears.
		waitFor(() -> ReflectionHelpers.getField(writer, "eglContext") != null);

		// The muxer waits for the video track, which the first frame brings.
		Thread.sleep(100);
		final File file = new File(this.activity.outputPath);
		assertEquals(0, file.length());
		frames(1);
		waitFor(() -> file.length() > 0);
	}

	@Test
	public void videoButtonAgainStopsAndOpensTheResult() throws Exception
	{
		// The saved video read back from the media store must match in length the value microphone
		// returns.
		final AtomicLong given = microphone(false);
		this.button.performClick();
		final MediaPlayer opened = this.activity.player;
		// The thumbnail is read through MediaMetadataRetriever: size, length and the middle frame.
		final String path = this.activity.outputPath;
		// Metadata is registered for the output path before stopping, so reading the thumbnail
		// finds it. The frame at 500000 microseconds is the middle of the 1000 ms length.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		Thread.sleep(100);
		frames(3);

		this.button.performClick();
		assertFalse(this.activity.recording);
		assertEquals(R.drawable.video, shadowOf(this.button.getDrawable()).getCreatedFromResId());
		// Stopping opens a new player and starts it.
		assertNotSame(opened, this.activity.player);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(this.activity.player).getState());
		final Intent result = result();
		assertNotNull(result.getParcelableExtra("thumb"));
		final Uri uri = result.getParcelableExtra("path");
		// The result points into the media store rather than at the file path.
		assertEquals("media", uri.getAuthority());
		try(InputStream in = this.activity.getContentResolver().openInputStream(uri))
		{
			final byte[] video = in.readAllBytes();
			assertEquals(given.get(), video.length);
			assertEquals(7, video[video.length - 1]);
		}
	}

	@Test
	public void microphoneErrorAndPauseStopTheRecordingToo() throws Exception
	{
		// With microphone(true) the recording ends by itself after the first frame.
		microphone(true);
		this.button.performClick();
		frames(1);
		// The stop reaches the activity through the main looper, so each poll idles it before
		// reading the flag.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return !this.activity.recording;
		});
		result();

		microphone(false);
		this.button.performClick();
		frames(1);
		// Pausing also ends a running recording, and it still opens the result.
		this.controller.pause();
		assertFalse(this.activity.recording);
		result();
	}
}
