package encoding;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC sound from the microphone (44100 Hz, mono, 16 bit), encoded on a thread of its own. The
 * timestamps count the samples read. Subclasses take their 16 bit PCM from another source by
 * overriding openSource, startSource, readSource, closeSource, getSampleRate and getChannelCount.
 */
public class AudioWriter extends MovieWriter
{
	private static final String TAG = "AudioWriter";
	private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
	private static final int SAMPLE_RATE = 44100;
	private static final int BIT_RATE_PER_CHANNEL = 64000;
	/** The most bytes handed to the encoder at once */
	private static final int READ_SIZE = 4096;
	private static final long TIMEOUT_US = 10000;

	private AudioRecord audioRecord;
	private MediaCodec codec;
	private Thread thread;
	private volatile boolean stopRequested;

	public AudioWriter(final MovieRecorder recorder, final Listener listener)
	{
		super(recorder, listener);
	}

	/** Opens the sound source; answers false when there is no sound to write. */
	protected boolean openSource() throws IOException
	{
		// A size of zero or below is an error code.
		final int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if(minSize <= 0)
			throw new IOException("the microphone does not record " + SAMPLE_RATE + " Hz mono 16 bit");
		// The record buffer holds at least four reads, which is 16384 bytes.
		this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4 * READ_SIZE));
		if(this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			// The AudioRecord is released before the error is thrown.
			closeSource();
			throw new IOException("the microphone could not be opened");
		}
		return true;
	}

	/** Called on start, before the first read. */
	protected void startSource()
	{
		this.audioRecord.startRecording();
	}

	/**
	 * Puts up to size bytes of PCM into buffer from its start, waiting for them if need be; answers
	 * how many, or -1 at the end of the sound. Called on the writer's thread.
	 */
	protected int readSource(final ByteBuffer buffer, final int size) throws IOException
	{
		final int read = this.audioRecord.read(buffer, size);
		// A read of 0 passes; only negative codes are errors.
		if(read < 0)
			throw new IOException("the microphone could not be read: " + read);
		return read;
	}

	protected void closeSource()
	{
		if(this.audioRecord != null)
		{
			// This also runs when recording never started.
			if(this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				this.audioRecord.stop();
			this.audioRecord.release();
			this.audioRecord = null;
		}
	}

	protected int getSampleRate()
	{
		return SAMPLE_RATE;
	}

	protected int getChannelCount()
	{
		return 1;
	}

	@Override
	final void prepare() throws IOException
	{
		if(!openSource())
		{
			// Nothing to write: the recorder does not wait for a track from this writer.
			this.recorder.writerEnded(this);
			return;
		}
		// The format is asked for only after openSource, so a subclass can answer from its source.
		// Stereo gets 128000 bit/s.
		final MediaFormat format = MediaFormat.createAudioFormat(MIME, getSampleRate(), getChannelCount());
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE_PER_CHANNEL * getChannelCount());
		// The lock makes the codec visible to start and release.
		synchronized(this)
		{
			this.codec = MediaCodec.createEncoderByType(MIME);
			this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		}
	}

	@Override
	final synchronized void start()
	{
		// Nothing happens without a codec, on a second start, or after stop.
		if(this.codec == null || this.thread != null || this.stopRequested)
			return;
		final MediaCodec codec = this.codec;
		// The codec is started before the source so the first read can be queued.
		codec.start();
		startSource();
		this.thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				record(codec);
			}
		}, TAG);
		this.thread.start();
	}

	@Override
	final void stop()
	{
		synchronized(this)
		{
			this.stopRequested = true;
			// The running thread sees stopRequested and ends by itself.
			if(this.thread != null)
				return;
		}
		// Never started: there is nothing to end.
		release();
		this.recorder.writerEnded(this);
	}

	@Override
	final synchronized void release()
	{
		if(this.codec != null)
		{
			releaseCodec(this.codec);
			this.codec = null;
		}
		closeSource();
	}

	private void record(final MediaCodec codec)
	{
		try
		{
			final int frameSize = 2 * getChannelCount();
			long startUs = -1;
			long frames = 0;
			boolean inputEnded = false;
			boolean outputEnded = false;
			while(!inputEnded)
			{
				final int index = codec.dequeueInputBuffer(TIMEOUT_US);
				if(index >= 0)
				{
					final ByteBuffer buffer = codec.getInputBuffer(index);
					if(startUs < 0)
						startUs = System.nanoTime() / 1000;
					// Timestamps follow the samples counted, not the clock. For example, after
					// 44100 frames the time is startUs + 1,000,000 µs.
					final long timeUs = startUs + frames * 1000000 / getSampleRate();
					int size = 0;
					if(!this.stopRequested)
					{
						// The size is rounded down to whole frames. For example, mono with a
						// capacity of 3001 reads 3000 bytes.
						size = readSource(buffer, Math.min(buffer.capacity(), READ_SIZE) / frameSize * frameSize);
						inputEnded = size < 0;
						// End of sound becomes an empty buffer with the end flag.
						size = Math.max(size, 0);
					}
					// A stop queues an empty end-of-stream buffer without reading.
					inputEnded |= this.stopRequested;
					codec.queueInputBuffer(index, 0, size, timeUs, inputEnded? MediaCodec.BUFFER_FLAG_END_OF_STREAM: 0);
					frames += size / frameSize;
				}
				outputEnded = drain(codec, 0);
			}
			// The last drain waits up to END_TIMEOUT_US only when the end has not yet been seen.
			if(!outputEnded)
				drain(codec, END_TIMEOUT_US);
		}
		catch(final IOException | RuntimeException e)
		{
			Log.e(TAG, "the sound ended by an error", e);
		}
		finally
		{
			// The codec and source are freed on errors too, before writerEnded.
			release();
		}
		this.recorder.writerEnded(this);
		// A source that ran out, even by an error, reports onWriterFinished.
		if(this.stopRequested)
			this.listener.onRecordingStopped(this);
		else
			this.listener.onWriterFinished(this);
	}
}
