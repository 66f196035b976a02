/*
 * Exercises CameraActivity under Robolectric. Each test gets a fresh activity whose preview has
 * drawn one frame. Private state is reached through ReflectionHelpers: the CameraInput in the
 * "camera" field, the Camera it holds, the activity chain and the views' "targetDegree". Tests act
 * by clicking views, dispatching touch events, sending degrees to the application's orientation
 * listener and moving the controller through pause and resume. They then read back camera
 * parameters, started intents, toasts, dialogs, saved photos and layout sizes from the shadows.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.render.CameraInput;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest
{
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;
	private GlThread preview;

	@Before
	public void start()
	{
		// Any data source the activity's MediaPlayer opens is given a 100 ms duration and no
		// preparation delay, so the player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		this.controller = Robolectric.buildActivity(CameraActivity.class).setup();
		this.activity = this.controller.get();
		// The preview is drawn at portrait 1080x1920, once in setup so the surface exists before a
		// test clicks anything.
		this.preview = new GlThread(this.activity.findViewById(R.id.preview), 1080, 1920);
		this.preview.frames(1);
	}

	private CameraInput input()
	{
		return ReflectionHelpers.getField(this.activity, "camera");
	}

	/**
	 * The activity reopens its camera on turn and resume, so tests call this again instead of
	 * keeping the Camera.
	 */
	private Camera camera()
	{
		return ReflectionHelpers.getField(input(), "camera");
	}

	private void click(final int id)
	{
		this.activity.findViewById(id).performClick();
	}

	private Intent nextStarted()
	{
		return shadowOf(this.activity).getNextStartedActivity();
	}

	/**
	 * Sends the degrees straight to the application's listener, as a sensor reading would; -1 is
	 * OrientationEventListener's value for an unknown orientation.
	 */
	private void orient(final int degrees)
	{
		((CameraApplication) this.activity.getApplication()).orientationListener.onOrientationChanged(degrees);
	}

	private static int degree(final View view)
	{
		return ReflectionHelpers.getField(view, "targetDegree");
	}

	/**
	 * Draws 60 menu frames so the effect rows are built and added to effects_menu, then reads each
	 * row's label in order.
	 */
	private List<String> menuLabels()
	{
		new GlThread(this.activity.findViewById(R.id.menu), 96, 96).frames(60);
		final LinearLayout menu = this.activity.findViewById(R.id.effects_menu);
		final List<String> labels = new ArrayList<String>();
		for(int i = 0; i < menu.getChildCount(); i++)
			labels.add(((TextView) menu.getChildAt(i).findViewById(R.id.textfilter)).getText().toString());
		return labels;
	}

	@Test
	public void launcherComesUpWithFreeEffectsThenMore()
	{
		// Twenty-six free effects, followed by the MORE row that leads to the shop.
		assertEquals(Arrays.asList("NORMAL", "AMA", "SPLASH", "MOON", "RETRO", "PEACH", "VINTAGE", "RISING", "MOODY",
			"VIENNA", "SPRING", "AIRY", "STAGE", "POOL", "DRAMA", "JUNO", "WORN", "ROME", "GLAM", "LISBON", "BERLIN", "HIGH",
			"HARD", "LOVE", "SHY", "CAPRI", "MORE"), menuLabels());
		// each bottom button's image, which bears its word, is the button's size
		for(final int id: new int[]{R.id.gallery, R.id.snap, R.id.video, R.id.turn})
			assertEquals(this.activity.findViewById(id).getLayoutParams().width, ((ImageView) this.activity.findViewById(id)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void snapAndVolumeKeySavePhotosTurnedByTheRotation() throws Exception
	{
		// 80 degrees snaps to 90, and 10 later snaps to 0, so the two photos come out 640x480 and
		// 480x640.
		orient(80);
		click(R.id.snap);
		// A snap waits for a camera frame: it is marked available, and the next drawn frame
		// captures it.
		input().onFrameAvailable(input().surfaceTexture);
		this.preview.frames(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to media Gallery, file:"));
		// the camera's 640x480 preview is turned upright in portrait, then by the phone's rotation
		assertEquals("640x480", photoSize());
		assertTrue(this.activity.player.isPlaying());

		final Uri first = this.activity.lastResultUri;
		orient(10);
		this.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		this.preview.frames(1);
		// The second photo, taken with the volume key, gets a uri of its own.
		assertNotEquals(first, this.activity.lastResultUri);
		assertEquals("480x640", photoSize());
	}

	private String photoSize() throws Exception
	{
		final Bitmap photo = BitmapFactory.decodeStream(this.activity.getContentResolver().openInputStream(this.activity.lastResultUri));
		return photo.getWidth() + "x" + photo.getHeight();
	}

	@Test
	public void flashTurnsTheTorchOnThenOff()
	{
		click(R.id.flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		click(R.id.flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
	}

	@Test
	public void turnOpensTheFrontCameraAndRebuildsTheChain()
	{
		// The shadow camera is given a back camera as id 0 and a front camera as id 1, so turning
		// can move from one to the other.
		final Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		final Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		final Object chain = ReflectionHelpers.getField(this.activity, "activeChain");

		click(R.id.turn);
		this.preview.frames(1);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertNotSame(chain, ReflectionHelpers.getField(this.activity, "activeChain"));
		final Camera.Size size = camera().getParameters().getPreviewSize();
		final int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
		final View view = this.activity.findViewById(R.id.preview);
		// The preview fills the screen width and keeps the picture's aspect. For example, a
		// 640x480 preview on a 1080-wide screen gives 640 * 1080 / 480 = 1440 high.
		assertEquals(screenWidth, view.getLayoutParams().width);
		assertEquals(size.width * screenWidth / size.height, view.getLayoutParams().height);

		click(R.id.turn);
		this.preview.frames(1);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	/**
	 * Builds one event with a pointer at each given x, all at y 100, with pointer ids equal to
	 * their indexes.
	 */
	private void touch(final int action, final float... xs)
	{
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for(int i = 0; i < xs.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		final long now = SystemClock.uptimeMillis();
		this.activity.findViewById(R.id.preview).dispatchTouchEvent(
			MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pinchStepsTheZoomWithinItsRangeAndTapFocuses()
	{
		final Camera.Parameters params = camera().getParameters();
		// Max zoom is 1, so the pinch can only move between 0 and 1. Auto focus is listed as
		// supported so a tap can request it.
		params.set("zoom-supported", "true");
		params.set("max-zoom", "1");
		params.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_AUTO);
		camera().setParameters(params);

		// A second pointer goes down: pointer index 1 is packed into the action bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 250);
		// Spreading the fingers from 100 to 150 apart steps zoom up to 1. At 200 apart it stays
		// clamped at 1. Closing back to 100 and then 50 apart steps it down to 0.
		assertEquals(1, camera().getParameters().getZoom());
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		assertEquals(1, camera().getParameters().getZoom());
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 150);
		assertEquals(0, camera().getParameters().getZoom());
		assertFalse(shadowOf(camera()).hasRequestedAutoFocus());

		// A single pointer lifting after the pinch counts as a tap and requests auto focus; the
		// pinch itself never did.
		touch(MotionEvent.ACTION_UP, 100);
		assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
	}

	@Test
	public void settingsOpenPreferencesButNotWhileRecording()
	{
		click(R.id.settings);
		final Intent settings = nextStarted();
		assertEquals(PrefsActivity.class.getName(), settings.getComponent().getClassName());
		final PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, settings).setup().get();
		assertEquals("HD video", prefs.findPreference("hd_video").getTitle());
		// Only the flag is set; no recording is running, and the settings click is still refused.
		this.activity.recording = true;
		click(R.id.settings);
		assertNull(nextStarted());
	}

	@Test
	public void galleryPicksOpenThePhotoAndVideoScreens()
	{
		final Uri picked = Uri.parse("content://media/external/images/media/7");
		click(R.id.gallery);
		ShadowActivity.IntentForResult images = shadowOf(this.activity).getNextStartedActivityForResult();
		// Photos are picked with request code 7 and videos with 8. The picked uri is passed on as
		// the "uri" extra.
		assertEquals(7, images.requestCode);
		assertEquals(Intent.ACTION_PICK, images.intent.getAction());
		shadowOf(this.activity).receiveResult(images.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent opened = nextStarted();
		assertEquals(ImageviewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(picked, opened.getParcelableExtra("uri"));

		click(R.id.videos);
		final ShadowActivity.IntentForResult videos = shadowOf(this.activity).getNextStartedActivityForResult();
		assertEquals(8, videos.requestCode);
		shadowOf(this.activity).receiveResult(videos.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(VideoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void viewAndShareNeedAResultAndNoRecordingAndTellAPhotoByItsType()
	{
		click(R.id.viewit);
		click(R.id.share);
		// With no result uri yet, neither view nor share starts anything; a uri alone is not
		// enough while recording is true.
		assertNull(nextStarted());

		this.activity.lastResultUri = Uri.parse("content://media/external/video/media/3");
		this.activity.recording = true;
		click(R.id.viewit);
		click(R.id.share);
		assertNull(nextStarted());

		this.activity.recording = false;
		// a photo: its own media-store uri, readable by the viewer, typed as an image
		click(R.id.snap);
		input().onFrameAvailable(input().surfaceTexture);
		this.preview.frames(1);
		final Uri photo = this.activity.lastResultUri;
		click(R.id.viewit);
		final Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(photo + " image/*", view.getData() + " " + view.getType());
		assertNotEquals(0, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		click(R.id.share);
		final Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sharing goes through a chooser wrapping a send intent that carries the photo as the
		// stream, typed image/jpeg with a subject.
		assertEquals("image/jpeg A photo", share.getType() + " " + share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void orientationEventsTurnTheControlsAndThumbnails()
	{
		menuLabels();
		final View thumbnail = ((LinearLayout) this.activity.findViewById(R.id.effects_menu)).getChildAt(0).findViewById(R.id.menuImage);
		// 100 degrees snaps to 90, and both the bottom buttons and the menu thumbnails take that
		// target.
		orient(100);
		for(final int id: new int[]{R.id.snap, R.id.gallery, R.id.turn, R.id.video})
			assertEquals(90, degree(this.activity.findViewById(id)));
		assertEquals(90, degree(thumbnail));
		// An unknown orientation leaves the thumbnail at its last target.
		orient(-1);
		assertEquals(90, degree(thumbnail));
		orient(260);
		assertEquals(270, degree(this.activity.findViewById(R.id.snap)));
		assertEquals(270, degree(thumbnail));
	}

	@Test
	public void rotationsSnapToTheNearestQuarterTurn()
	{
		// Each value goes to the nearest multiple of 90: 44 gives 0, 46 gives 90, 300 gives 270.
		// 350 is nearer 360, which wraps to 0.
		assertEquals(0, CameraActivity.normalizeRotation(44));
		assertEquals(90, CameraActivity.normalizeRotation(46));
		assertEquals(270, CameraActivity.normalizeRotation(300));
		assertEquals(0, CameraActivity.normalizeRotation(350));
	}

	@Test
	public void backClosesAdjustmentsThenRefusesWhileRecordingThenLeaves()
	{
		click(R.id.adjustments);
		assertEquals(View.VISIBLE, this.activity.findViewById(R.id.effect_settings).getVisibility());
		// The first back press only closes the adjustments panel and brings the effects strip
		// back.
		this.activity.onBackPressed();
		assertEquals(View.GONE, this.activity.findViewById(R.id.effect_settings).getVisibility());
		assertEquals(View.VISIBLE, this.activity.findViewById(R.id.effects_scroll).getVisibility());

		// While recording, back shows a toast and the activity stays open.
		this.activity.recording = true;
		this.activity.onBackPressed();
		assertEquals("Stop recording first", ShadowToast.getTextOfLatestToast());
		assertFalse(this.activity.isFinishing());

		this.activity.recording = false;
		this.activity.onBackPressed();
		assertTrue(this.activity.isFinishing());
	}

	@Test
	public void pauseReleasesTheCameraAndResumeOpensItAgain()
	{
		final Camera before = camera();
		// Pausing releases the camera; resuming opens a new one, which previews again after a
		// drawn frame.
		this.controller.pause();
		assertTrue(shadowOf(before).isReleased());
		this.controller.resume();
		this.preview.frames(1);
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void rateReminderShowsOnceFromTheSecondStartADayAfterTheFirst()
	{
		assertNull(ShadowDialog.getLatestDialog());
		Robolectric.buildActivity(CameraActivity.class).setup();
		// A second start within a day of the first shows no rate dialog.
		assertNull(ShadowDialog.getLatestDialog());

		this.activity.getSharedPreferences("gr.fenredor.video", 0).edit()
			.putLong("date_firstlaunch", System.currentTimeMillis() - 86400001L).commit();
		Robolectric.buildActivity(CameraActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().dismiss();
		Robolectric.buildActivity(CameraActivity.class).setup();
		// Once dismissed, the reminder stays away: the third start leaves no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
