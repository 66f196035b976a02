package encoding;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a MovieRecorder. The writer registers itself with the recorder when it is made; the
 * recorder then prepares, starts and stops it.
 */
public abstract class MovieWriter
{
	public interface Listener
	{
		/** The writer is prepared; called on the thread that called MovieRecorder.prepare(). */
		void onWriterReady(MovieWriter w);

		/** The writer's source came to its end by itself and all of it is written. */
		void onWriterFinished(MovieWriter w);

		/** The writer was stopped by MovieRecorder.stop() and all it recorded is written. */
		void onRecordingStopped(MovieWriter w);
	}

	/** How long an ending encoder may stay silent before its end of stream is given up on */
	static final long END_TIMEOUT_US = 1000000;

	protected final MovieRecorder recorder;
	protected final Listener listener;

	/**
	 * Stays -1 until the recorder accepts the format. While it is -1, samples are not written.
	 */
	private int track = -1;

	protected MovieWriter(final MovieRecorder recorder, final Listener listener)
	{
		this.recorder = recorder;
		this.listener = listener;
		// addWriter throws once the recorder is prepared, so every writer must be made before
		// prepare().
		recorder.addWriter(this);
	}

	/** Sets the writer up; a writer with nothing to write tells the recorder it has ended. */
	abstract void prepare() throws IOException;

	abstract void start();

	/** Ends the writer; once its last sample is written it calls MovieRecorder.writerEnded. */
	abstract void stop();

	/** Frees what prepare() took, when the recording could not be prepared. */
	abstract void release();

	/**
	 * Hands the encoder's output to the recorder: its output format once (as the track), then its
	 * samples. Each wait for output lasts up to timeoutUs. Answers true once the end of stream came
	 * out, false when the encoder had nothing more within the timeout.
	 */
	boolean drain(final MediaCodec codec, final long timeoutUs)
	{
		final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		while(true)
		{
			final int index = codec.dequeueOutputBuffer(info, timeoutUs);
			if(index == MediaCodec.INFO_TRY_AGAIN_LATER)
				return false;
			if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
			{
				// Only the first format change registers a track; later ones are ignored.
				if(this.track < 0)
					this.track = this.recorder.addTrack(this, codec.getOutputFormat());
			}
			else if(index >= 0)
			{
				final ByteBuffer data = codec.getOutputBuffer(index);
				// Codec config data reaches the muxer through the track's format.
				if(this.track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
					this.recorder.writeSample(this.track, data, info);
				// Safe to release here: writeSample has already written the data or copied it.
				codec.releaseOutputBuffer(index, false);
				// The end-of-stream buffer is written like any other sample when it holds data,
				// and it ends the drain.
				if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
					return true;
			}
		}
	}

	void reportReady()
	{
		this.listener.onWriterReady(this);
	}

	/** Stops the codec where it still runs, then releases it. */
	protected static void releaseCodec(final MediaCodec codec)
	{
		try
		{
			// Stopping a codec that never started throws IllegalStateException. That is ignored so
			// that release still runs.
			codec.stop();
		}
		catch(final IllegalStateException ignored)
		{
		}
		codec.release();
	}
}
