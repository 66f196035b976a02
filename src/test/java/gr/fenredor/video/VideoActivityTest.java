/*
 * Drives VideoActivity, and once VideoActivity1, under Robolectric against a.mp4 put into the
 * media store by pick(). pick() registers 64x48, 500 ms, rotation 0 metadata, a frame and a mono
 * sound track for that file, and makes every AsyncTask land in the background list instead of
 * running. A test opens the activity with the picked URI, gives the preview and menu surfaces
 * frames through GlThread, clicks record, and then calls save. save copies b.mp4 over the output,
 * runs the queued tasks, idles the main looper and reports the tracks of the file handed to
 * ResultActivity. Since queued tasks run only inside save, a test can check the state between
 * stopping and saving.
 */
package gr.fenredor.video;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.filter.ui.MediaFiles;
import effect.EffectKeys;
import effect.LevelFilter;
import effect.NormalFilter;
import filter.EffectFilter;
import input.VideoInput;

import static encoding.MovieRecorderTest.microphone;
import static merge.AudioVideoMergerTest.tracks;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

/**
 * VideoActivity opened as CameraActivity opens it, with a video picked from the media store
 * (a.mp4). The run plays the parts of the player, retriever and extractor (the file's metadata, a
 * frame, 1 s of sound), of the GL thread, and of the device's encoder (a playable recording).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * AsyncTask bodies collected by the executor override; they stay unrun until save calls them,
	 * which is why a failed save can be checked by this list being empty.
	 */
	private final List<Runnable> background = new ArrayList<Runnable>();
	/**
	 * The content URI of the inserted row; path is its file on disk, and file is a DataSource for
	 * that same file built from a file URI.
	 */
	private Uri picked;
	private String path;
	private DataSource file;

	@Before
	public void pick() throws Exception
	{
		// storage of this test's own, while the app keeps its folder in a static
		MediaFiles.cameraDir = null;
		final ContentResolver resolver = context.getContentResolver();
		// Empty values still create a row whose output stream receives the test video.
		picked = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try(OutputStream out = resolver.openOutputStream(picked); InputStream in = getClass().getResourceAsStream("/media/a.mp4"))
		{
			in.transferTo(out);
		}
		try(Cursor cursor = resolver.query(picked, new String[]{MediaStore.MediaColumns.DATA}, null, null, null))
		{
			cursor.moveToFirst();
			// The DATA column gives the file behind the row, the key under which the retriever and
			// extractor shadows are filled.
			path = cursor.getString(0);
		}
		file = DataSource.toDataSource(context, Uri.fromFile(new File(path)));
		// Every player data source reports a 500 ms duration and no preparation delay; a provider
		// that returns null instead makes loading fail.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Each pair is a metadata key and its value; the value goes in as a string, and each pair
		// is registered under both the path and the DataSource so a lookup by either gets it.
		for(final int[] entry: new int[][]{{METADATA_KEY_VIDEO_WIDTH, 64}, {METADATA_KEY_VIDEO_HEIGHT, 48}, {METADATA_KEY_DURATION, 500}, {METADATA_KEY_VIDEO_ROTATION, 0}})
		{
			addMetadata(path, entry[0], "" + entry[1]);
			addMetadata(file, entry[0], "" + entry[1]);
		}
		// The time is in microseconds: 250000 is 250 ms, the middle of the 500 ms video, and the
		// 64x48 bitmap later shows up as the effect thumbnails.
		addFrame(path, 250000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// 44100 samples a second x 1 channel x 2 bytes = 88200 bytes, one second of 16-bit sound;
		// filling it with 7 lets the recording's last byte show it came from here.
		final byte[] sound = new byte[88200];
		Arrays.fill(sound, (byte) 7);
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), sound);
		// Collects the tasks instead of running them, so saving happens only when save runs the
		// list.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	private VideoActivity open()
	{
		// setup takes the activity through create, start and resume; the "uri" extra is the only
		// way it learns which video to play.
		return Robolectric.buildActivity(VideoActivity.class, new Intent(context, VideoActivity.class).putExtra("uri", picked)).setup().get();
	}

	private static VideoInput input(final VideoActivity activity)
	{
		// videoInput is private, so it is read by reflection.
		return ReflectionHelpers.getField(activity, "videoInput");
	}

	/** Starts recording and plays two frames of the video. */
	private void record(final VideoActivity activity, final GlThread gl)
	{
		// The same button starts and stops recording; the tests click it again to stop.
		activity.findViewById(R.id.video).performClick();
		assertTrue(activity.recording);
		// Calls the frame-available callback directly with null, as if the player had a new frame,
		// before the GL frames are run.
		input(activity).onFrameAvailable(null);
		gl.frames(2);
	}

	/** The encoder's part (a playable recording), the save, and the tracks of what ResultActivity gets. */
	private String save(final VideoActivity activity) throws Exception
	{
		// Must precede running the tasks: the save reads outputPath, and b.mp4 gives it the
		// 5-sample, 85-byte picture seen in the results.
		Files.copy(getClass().getResourceAsStream("/media/b.mp4"), new File(activity.outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		background.forEach(Runnable::run);
		// Runs the main-thread work the tasks posted, among it starting ResultActivity.
		shadowOf(Looper.getMainLooper()).idle();
		final Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		final File saved = File.createTempFile("saved", ".mp4", context.getCacheDir());
		// ResultActivity gets the saved file as a content URI under "path"; it is copied to a temp
		// file because tracks needs a file path.
		try(InputStream in = context.getContentResolver().openInputStream(result.getParcelableExtra("path")))
		{
			Files.copy(in, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return tracks(saved.getPath()).toString();
	}

	@Test
	public void recordsStopsAndEndsInResultWithTheSourcesSound() throws Exception
	{
		// Set on the DataSource only; with it the result keeps the source's sound, while the
		// second test leaves it unset and gets picture alone.
		addMetadata(file, METADATA_KEY_HAS_AUDIO, "yes");
		final VideoActivity activity = open();
		final GlThread gl = new GlThread(activity.findViewById(R.id.preview), 320, 240);
		gl.frames(1);
		record(activity, gl);
		// Back during recording is refused with a toast and leaves the activity open.
		activity.onBackPressed();
		assertEquals("Stop recording first", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Gives the recording a width, which marks it readable; the second test shows that without
		// this the save fails.
		addMetadata(activity.outputPath, METADATA_KEY_VIDEO_WIDTH, "64");
		Thread.sleep(200); // a part of the sound is played
		activity.findViewById(R.id.video).performClick();
		assertFalse(activity.recording);
		// the recorder wrote the picked file's sound
		final byte[] recorded = Files.readAllBytes(new File(activity.outputPath).toPath());
		// The length check comes first so reading the last byte cannot fail on an empty file.
		assertTrue(recorded.length > 0 && recorded[recorded.length - 1] == 7);
		// the recording's picture (b) under the source's sound (a)
		assertEquals("[vide:5:85, soun:5:874]", save(activity));
	}

	@Test
	public void videoEndStopsAndOnlyAReadableRecordingIsSavedAsItIsWithoutSound() throws Exception
	{
		final VideoActivity activity = open();
		final GlThread gl = new GlThread(activity.findViewById(R.id.preview), 320, 240);
		gl.frames(1);
		record(activity, gl);
		// Moves the clock by the video's full 500 ms, so playback reaches its end and recording
		// stops without a click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(activity.recording);
		// No width was registered for this output, so the save is refused, the file is removed and
		// no task is queued.
		assertEquals("Problem saving file", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(activity.outputPath).exists());
		assertTrue(background.isEmpty());

		// Records again in the same activity; this time the width is set before stopping, and with
		// no sound flag only b's picture is saved.
		record(activity, gl);
		addMetadata(activity.outputPath, METADATA_KEY_VIDEO_WIDTH, "64");
		activity.findViewById(R.id.video).performClick();
		assertEquals("[vide:5:85]", save(activity));
	}

	@Test
	public void opensSizedFromTheVideoAndPlaysThroughTheNormalFilterOrCloses()
	{
		// Registered under the path only, and the preview below is still sized as turned.
		addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "90");
		final VideoActivity activity = open();
		new GlThread(activity.findViewById(R.id.preview), 320, 240).frames(1);
		new GlThread(activity.findViewById(R.id.menu), 96, 96).frames(50);
		final LinearLayout menu = activity.findViewById(R.id.effects_menu);
		// One menu entry per effect, 27 in all.
		assertEquals(27, menu.getChildCount());
		// The thumbnail keeps the frame's 64x48 even though the video is turned 90 degrees.
		final Bitmap thumb = ((BitmapDrawable) ((RotateImageView) menu.getChildAt(0).findViewById(R.id.menuImage)).getDrawable()).getBitmap();
		assertEquals(64 + "x" + 48, thumb.getWidth() + "x" + thumb.getHeight());
		// 90 degrees: the preview is 48 wide and 64 high
		assertEquals(320 * 64 / 48, activity.findViewById(R.id.preview).getLayoutParams().height);
		assertTrue(ReflectionHelpers.<MediaPlayer>getField(input(activity), "player").isPlaying());
		assertEquals(NormalFilter.class, ReflectionHelpers.getField(activity, "filterChain").getClass());

		// From here on every player load fails, so the next open toasts and finishes.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		final VideoActivity failed = open();
		assertEquals("could not load video", ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void theOlderCopyRecordsAndOffersItsResultAsContent() throws Exception
	{
		microphone(false);
		final VideoActivity1 activity = Robolectric.buildActivity(VideoActivity1.class, new Intent(context, VideoActivity1.class).putExtra("uri", picked)).setup().get();
		final GlThread gl = new GlThread(activity.findViewById(R.id.preview), 320, 240);
		gl.frames(1);
		activity.findViewById(R.id.video).performClick();
		assertNotNull(activity.videoWriter);
		assertNotNull(activity.audioWriter);
		ReflectionHelpers.<VideoInput>getField(activity, "videoInput").onFrameAvailable(null);
		gl.frames(2);
		// Registered for the temp recording before the stop click, since this copy stops through
		// its own save path.
		addMetadata(activity.tempVideoPath, METADATA_KEY_DURATION, "500");
		activity.findViewById(R.id.video).performClick();
		Files.copy(getClass().getResourceAsStream("/media/b.mp4"), new File(activity.tempVideoPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		background.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.viewit).performClick();
		final Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("content://gr.fenredor.video.provider", view.getData().toString().substring(0, 36));
		assertEquals("video/*", view.getType());
	}

	/** A retriever that finds no rotation, as in a file without one. */
	@Implements(MediaMetadataRetriever.class)
	public static class NoRotation extends ShadowMediaMetadataRetriever
	{
		@Implementation
		@Override
		protected String extractMetadata(final int key)
		{
			// Only the rotation key comes back null; every other key goes to the normal shadow
			// lookup.
			return key == METADATA_KEY_VIDEO_ROTATION? null: super.extractMetadata(key);
		}
	}

	@Test
	@Config(shadows = NoRotation.class)
	public void aVideoWithoutRotationOpensUpright()
	{
		// With no rotation the preview keeps the video's shape: 320 * 48 / 64 = 240.
		assertEquals(320 * 48 / 64, open().findViewById(R.id.preview).getLayoutParams().height);
	}

	@Test
	public void effectSwapsTheChainAdjustmentsEditItAndBackClosesThemFirst()
	{
		final VideoActivity activity = open();
		new GlThread(activity.findViewById(R.id.preview), 320, 240).frames(1);
		new GlThread(activity.findViewById(R.id.menu), 96, 96).frames(50);
		final LinearLayout menu = activity.findViewById(R.id.effects_menu);
		// Entry 1 is the effect named "ama", whose chain is a LevelFilter.
		menu.getChildAt(1).findViewById(R.id.menuImage).performClick();
		// Read after the click because picking an effect replaces the chain object rather than
		// editing it.
		final EffectFilter chain = ReflectionHelpers.getField(activity, "filterChain");
		assertTrue(chain instanceof LevelFilter);
		assertEquals("ama", activity.currentEffectName);

		activity.findViewById(R.id.adjustments).performClick();
		final LinearLayout settings = activity.findViewById(R.id.effect_settings);
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(3, settings.getChildCount());
		((SeekBar) settings.getChildAt(0).findViewById(R.id.seekLine)).setProgress(4);
		// The first row edits brightness, and progress 4 reads back as exactly 4.
		assertEquals(4, chain.getParameter(EffectKeys.BRIGHTNESS), 0);

		// The first back only closes the settings and brings the effect list back; the second
		// finishes the activity and unloads the video input.
		activity.onBackPressed();
		assertEquals(View.GONE, settings.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_scroll).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(input(activity).isLoaded());
	}

	@Test
	public void orientationTurnsTheButtonsAndThumbnails()
	{
		final VideoActivity activity = open();
		new GlThread(activity.findViewById(R.id.menu), 96, 96).frames(50);
		final LinearLayout menu = activity.findViewById(R.id.effects_menu);
		// Each row is a sensor angle, then the expected button degree and thumbnail degree; the
		// angle snaps to the nearest quarter turn: 80 to 90, 265 to 270, 350 to 0.
		for(final int[] turn: new int[][]{{80, 90, 90}, {265, 270, 270}, {350, 0, 0}})
		{
			((CameraApplication) activity.getApplication()).orientationListener.onOrientationChanged(turn[0]);
			for(final int id: new int[]{R.id.viewit, R.id.share, R.id.video})
				assertEquals(turn[1], (int) ReflectionHelpers.getField(activity.findViewById(id), "targetDegree"));
			// Menu entry 3 stands for every thumbnail, checked against the same snapped degree as
			// the buttons.
			assertEquals(turn[2], (int) ReflectionHelpers.getField(menu.getChildAt(3).findViewById(R.id.menuImage), "targetDegree"));
		}
	}
}
