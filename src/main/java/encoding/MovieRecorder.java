package encoding;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One MP4 file written by a MediaMuxer from the tracks of its writers. The muxer starts once every
 * writer has added its track or ended without one; samples that come before are kept until then.
 * It stops once every writer has ended.
 */
public class MovieRecorder
{
	/**
	 * Log tag for the warnings about dropped samples and the failure to stop the muxer.
	 */
	private static final String TAG = "MovieRecorder";

	/** Samples kept while the muxer waits for its last track; later ones are dropped */
	private static final int MAX_PENDING_BYTES = 4 << 20;

	/**
	 * A private copy of one encoded sample, kept until the muxer starts. MovieWriter.drain
	 * releases the codec's output buffer as soon as writeSample returns, so the bytes must be
	 * copied out first.
	 */
	private static class Sample
	{
		final int track;
		final ByteBuffer data;
		final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		Sample(final int track, final ByteBuffer data, final MediaCodec.BufferInfo info)
		{
			this.track = track;
			this.data = ByteBuffer.allocate(info.size);
			// A duplicate has its own position and limit, so the codec's buffer is not moved by
			// the copy.
			final ByteBuffer source = data.duplicate();
			((Buffer) source).limit(info.offset + info.size);
			((Buffer) source).position(info.offset);
			((Buffer) this.data.put(source)).flip();
			// The copy starts at index 0, so the offset becomes 0. For example, offset 16 and size
			// 100 become offset 0 and size 100.
			this.info.set(0, info.size, info.presentationTimeUs, info.flags);
		}
	}

	private final MediaMuxer muxer;
	private final List<MovieWriter> writers = new ArrayList<MovieWriter>();
	private final List<MovieWriter> tracked = new ArrayList<MovieWriter>();
	private final List<MovieWriter> ended = new ArrayList<MovieWriter>();
	private final List<Sample> pending = new ArrayList<Sample>();
	private int pendingBytes;
	private boolean prepared;
	private boolean started;
	private boolean stopping;
	private boolean muxerStarted;
	private boolean finished;
	private volatile boolean running;

	public MovieRecorder(final String path) throws IOException
	{
		this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
	}

	synchronized void addWriter(final MovieWriter writer)
	{
		if(this.prepared)
			throw new IllegalStateException("writers are added before prepare()");
		this.writers.add(writer);
	}

	/**
	 * Prepares every writer; once all are prepared each reports onWriterReady on this thread. If one
	 * cannot be prepared, all are released, the file is given up and nothing is reported.
	 */
	public void prepare() throws IOException
	{
		final List<MovieWriter> writers;
		synchronized(this)
		{
			if(this.prepared)
				throw new IllegalStateException("already prepared");
			this.prepared = true;
			writers = new ArrayList<MovieWriter>(this.writers);
		}
		try
		{
			for(final MovieWriter writer: writers)
				writer.prepare();
		}
		catch(final IOException | RuntimeException e)
		{
			for(final MovieWriter writer: writers)
				writer.release();
			synchronized(this)
			{
				finish();
			}
			// A RuntimeException from a writer is wrapped, so callers only have IOException to
			// handle.
			throw e instanceof IOException? (IOException) e: new IOException("could not prepare the recording", e);
		}
		for(final MovieWriter writer: writers)
			writer.reportReady();
	}

	public void start()
	{
		final List<MovieWriter> writers;
		synchronized(this)
		{
			if(!this.prepared || this.started || this.stopping || this.finished)
				return;
			this.started = true;
			this.running = true;
			writers = new ArrayList<MovieWriter>(this.writers);
			// Writers that ended in prepare() because they had nothing to write are not started.
			writers.removeAll(this.ended);
		}
		for(final MovieWriter writer: writers)
			writer.start();
	}

	/** Ends the writers; the muxer stops once the last of them has written its last sample. */
	public void stop()
	{
		final List<MovieWriter> writers;
		synchronized(this)
		{
			if(this.stopping || this.finished)
				return;
			this.stopping = true;
			writers = new ArrayList<MovieWriter>(this.writers);
			writers.removeAll(this.ended);
			// When every writer has already ended, no writerEnded call will come, so the file is
			// finished here.
			if(writers.isEmpty())
				finish();
		}
		for(final MovieWriter writer: writers)
			writer.stop();
	}

	/** True from start() until everything is written and the muxer is stopped. */
	public boolean isRunning()
	{
		return this.running;
	}

	/** Answers the track of the writer, or -1 when the muxer has already started without it. */
	synchronized int addTrack(final MovieWriter writer, final MediaFormat format)
	{
		// A MediaMuxer takes no tracks after start(). A writer that asks a second time also gets
		// -1.
		if(this.muxerStarted || this.finished || this.tracked.contains(writer))
			return -1;
		final int track = this.muxer.addTrack(format);
		this.tracked.add(writer);
		startMuxerWhenComplete();
		return track;
	}

	synchronized void writeSample(final int track, final ByteBuffer data, final MediaCodec.BufferInfo info)
	{
		if(this.finished)
			return;
		// Before the muxer starts, samples are copied into pending up to MAX_PENDING_BYTES in all.
		// One that would pass the cap is dropped, but a smaller later one may still fit.
		if(this.muxerStarted)
			this.muxer.writeSampleData(track, data, info);
		else if(this.pendingBytes + info.size <= MAX_PENDING_BYTES)
		{
			this.pending.add(new Sample(track, data, info));
			this.pendingBytes += info.size;
		}
		else
			Log.w(TAG, "sample of track " + track + " dropped while the muxer waits for its tracks");
	}

	/** Called once by each writer when it has written all it will write. */
	synchronized void writerEnded(final MovieWriter writer)
	{
		if(this.ended.contains(writer))
			return;
		this.ended.add(writer);
		startMuxerWhenComplete();
		if(this.ended.size() == this.writers.size())
			finish();
	}

	private void startMuxerWhenComplete()
	{
		// A muxer with no track cannot start. If every writer ends without a track, finish() only
		// releases it.
		if(this.muxerStarted || this.finished || this.tracked.isEmpty())
			return;
		for(final MovieWriter writer: this.writers)
		{
			if(!this.tracked.contains(writer) && !this.ended.contains(writer))
				return;
		}
		this.muxer.start();
		this.muxerStarted = true;
		// Kept samples go out in arrival order, before any sample that comes later.
		for(final Sample sample: this.pending)
			this.muxer.writeSampleData(sample.track, sample.data, sample.info);
		this.pending.clear();
		this.pendingBytes = 0;
	}

	private void finish()
	{
		// Runs once. It is reached from a failed prepare(), from stop() with no writer left, or
		// from the last writerEnded.
		if(this.finished)
			return;
		this.finished = true;
		this.pending.clear();
		try
		{
			if(this.muxerStarted)
				this.muxer.stop();
		}
		catch(final RuntimeException e)
		{
			Log.e(TAG, "could not stop the muxer", e);
		}
		finally
		{
			// Release runs even when stop throws. From here on isRunning() is false.
			this.muxer.release();
			this.running = false;
		}
	}
}
