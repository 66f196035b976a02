/*
 * Records from a shadowed microphone into an MP4 through a MovieRecorder shared by a
 * GpuMovieWriter and an AudioWriter, then checks the listener events and how the file grows over
 * the recording. It checks that nothing is written until the video writer has its first frame, and
 * that stop returns while the recorder is still running. microphone and waitFor are public static
 * helpers.
 */
package encoding;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieRecorderTest
{
	/** Plays the microphone (44100 Hz mono 16 bit, every byte 7) or, broken, its read error; answers the bytes given. */
	public static AtomicLong microphone(final boolean broken)
	{
		// Counts the bytes handed to the recorder, so the file size can be compared with it at the
		// end.
		final AtomicLong given = new AtomicLong();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInDirectBuffer(final ByteBuffer b, final int size, final boolean blocking)
			{
				// A broken microphone fails every read with AudioRecord.ERROR and hands over no
				// data.
				if(broken)
					return AudioRecord.ERROR;
				try
				{
					// Paces reads like a real microphone: 44100 two-byte samples a second is 88200
					// bytes, so a read of 8820 bytes sleeps 100 ms.
					Thread.sleep(size * 1000L / 88200);
				}
				catch(final InterruptedException e)
				{
					// Restores the interrupt flag so the recorder's thread can still see it.
					Thread.currentThread().interrupt();
				}
				// Absolute puts fill the requested bytes without moving the buffer's position.
				for(int i = 0; i < size; i++)
					b.put(b.position() + i, (byte) 7);
				given.addAndGet(size);
				return size;
			}
		});
		return given;
	}

	public static void waitFor(final BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms up to 300 times, about three seconds, then asserts, so a condition
		// still false fails the test.
		for(int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void muxerStartsWhenEveryWriterHasItsTrackAndStopsWhenAllIsWritten() throws Exception
	{
		final AtomicLong given = microphone(false);
		final List<String> events = new CopyOnWriteArrayList<String>();
		final MovieWriter.Listener listener = new MovieWriter.Listener()
		{
			public void onWriterReady(final MovieWriter w)
			{
				events.add("ready " + w.getClass().getSimpleName());
			}

			public void onWriterFinished(final MovieWriter w)
			{
				events.add("finished " + w.getClass().getSimpleName());
			}

			public void onRecordingStopped(final MovieWriter w)
			{
				events.add("stopped " + w.getClass().getSimpleName());
			}
		};
		final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m.mp4");
		final MovieRecorder recorder = new MovieRecorder(file.getPath());
		final GpuMovieWriter video = new GpuMovieWriter(recorder, listener, 640, 480, RuntimeEnvironment.getApplication());
		new AudioWriter(recorder, listener);
		recorder.prepare();
		// prepare reports each writer ready, in the order the writers were built.
		assertEquals(Arrays.asList("ready GpuMovieWriter", "ready AudioWriter"), events);

		recorder.start();
		// Lets the microphone run for a while before the first video frame arrives.
		Thread.sleep(200);
		// The sound is kept while the video has no track yet; its first frame adds it.
		assertEquals(0, file.length());
		video.onFrameRendered(1, null, true);
		waitFor(() -> file.length() > 0);

		recorder.stop();
		// stop returns while the recorder is still running; it ends only once the writers finish.
		assertTrue(recorder.isRunning());
		waitFor(() -> !recorder.isRunning());
		assertEquals(given.get(), file.length());
		// The two stopped events may arrive in either order, hence the sets; the first two events
		// are the ready ones.
		assertEquals(new HashSet<String>(Arrays.asList("stopped GpuMovieWriter", "stopped AudioWriter")), new HashSet<String>(events.subList(2, events.size())));
	}
}
