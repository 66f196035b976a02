package encoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import encoding.AudioWriter;
import encoding.MovieRecorder;
import encoding.MovieWriter;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * An AudioWriter whose sound is the audio track of a file, decoded to PCM and encoded again as
 * AAC. The sound is handed on no faster than it plays, so it keeps pace with the file's video
 * playing beside it. A file without sound gives no track.
 */
public class FileAudioEncoder extends AudioWriter
{
	/**
	 * Each decode step waits at most 10 ms for output.
	 */
	private static final long TIMEOUT_US = 10000;

	private final String path;
	private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	private MediaExtractor extractor;
	private MediaCodec decoder;
	private MediaFormat pcmFormat;
	private boolean formatKnown;
	private boolean inputEnded;
	private boolean outputEnded;
	/** Decoded sound not handed on yet: a view of the decoder's output buffer pcmIndex */
	private ByteBuffer pcm;
	private int pcmIndex = -1;
	private long startNanos = -1;
	private long framesRead;

	public FileAudioEncoder(final MovieRecorder recorder, final String path, final MovieWriter.Listener listener)
	{
		super(recorder, listener);
		this.path = path;
	}

	@Override
	protected boolean openSource() throws IOException
	{
		this.extractor = new MediaExtractor();
		this.extractor.setDataSource(this.path);
		int track = -1;
		// Only the first audio track is used, and the loop stops once one is found.
		for(int i = 0; i < this.extractor.getTrackCount() && track < 0; i++)
		{
			final String mime = this.extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
			if(mime != null && mime.startsWith("audio/"))
				track = i;
		}
		if(track < 0)
		{
			// No encoder will be made, so the extractor is closed here.
			closeSource();
			return false;
		}
		this.extractor.selectTrack(track);
		final MediaFormat format = this.extractor.getTrackFormat(track);
		// The track format stands until the decoder reports its PCM format. The sample rate and
		// channel count are read from it.
		this.pcmFormat = format;
		this.decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
		this.decoder.configure(format, null, null, 0);
		this.decoder.start();
		// The decoder tells the rate and channels of its PCM before its first output; the encoder
		// is made for those.
		while(!this.formatKnown && this.pcmIndex < 0 && !this.outputEnded)
			decode();
		// Output can come before any format change, in which case the track's format stands. That
		// first PCM stays for readSource.
		return true;
	}

	/**
	 * The decoder already runs. The pacing clock starts at the first read instead.
	 */
	@Override
	protected void startSource()
	{
	}

	@Override
	protected int readSource(final ByteBuffer buffer, final int size) throws IOException
	{
		while(this.pcmIndex < 0)
		{
			// -1 comes only after the decoder's last output has been handed on.
			if(this.outputEnded)
				return -1;
			decode();
		}
		// One call never spans two decoder buffers.
		final int count = Math.min(size, this.pcm.remaining());
		// The copy takes the limit, so pcm keeps its own.
		final ByteBuffer part = this.pcm.duplicate();
		((Buffer) part).limit(part.position() + count);
		((Buffer) buffer).clear();
		buffer.put(part);
		((Buffer) this.pcm).position(this.pcm.position() + count);
		if(!this.pcm.hasRemaining())
		{
			// Once emptied, the buffer goes back to the decoder, and pcm must not be touched
			// again.
			this.decoder.releaseOutputBuffer(this.pcmIndex, false);
			this.pcmIndex = -1;
			this.pcm = null;
		}
		// This runs before framesRead counts this read, so it waits only for the sound handed on
		// earlier.
		keepPace();
		// Two bytes per sample per channel. For example, 4096 bytes of stereo are 1024 frames.
		this.framesRead += count / (2 * getChannelCount());
		return count;
	}

	/** Waits until the sound handed on so far has had the time to play. */
	private void keepPace() throws IOException
	{
		if(this.startNanos < 0)
			this.startNanos = System.nanoTime();
		// For example, 88200 frames at 44100 Hz are 2000 ms. If 1500 ms have passed, it sleeps 500
		// ms.
		final long aheadMs = this.framesRead * 1000 / getSampleRate() - (System.nanoTime() - this.startNanos) / 1000000;
		if(aheadMs > 0)
		{
			try
			{
				Thread.sleep(aheadMs);
			}
			catch(final InterruptedException e)
			{
				// The interrupt is restored, so the writer's thread still sees it.
				Thread.currentThread().interrupt();
				throw new IOException("interrupted", e);
			}
		}
	}

	/** Feeds the decoder the next compressed sample when it has room, then takes its next output. */
	private void decode()
	{
		if(!this.inputEnded)
		{
			// There is no wait for input room; only the output waits.
			final int index = this.decoder.dequeueInputBuffer(0);
			if(index >= 0)
			{
				final int size = this.extractor.readSampleData(this.decoder.getInputBuffer(index), 0);
				if(size < 0)
				{
					// An empty end-of-stream buffer is queued only once, and inputEnded stops
					// further feeding.
					this.decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					this.inputEnded = true;
				}
				else
				{
					this.decoder.queueInputBuffer(index, 0, size, this.extractor.getSampleTime(), 0);
					this.extractor.advance();
				}
			}
		}
		final int index = this.decoder.dequeueOutputBuffer(this.info, TIMEOUT_US);
		// A format change carries no buffer, so pcmIndex stays -1 and callers loop.
		if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
		{
			this.pcmFormat = this.decoder.getOutputFormat();
			this.formatKnown = true;
		}
		else if(index >= 0)
		{
			// The end flag can come with the last data, and readSource still hands that data on
			// before answering -1.
			this.outputEnded = (this.info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
			// Empty buffers are returned at once; only buffers with data are kept.
			if(this.info.size > 0)
			{
				this.pcm = this.decoder.getOutputBuffer(index);
				((Buffer) this.pcm).limit(this.info.offset + this.info.size);
				((Buffer) this.pcm).position(this.info.offset);
				this.pcmIndex = index;
			}
			else
				this.decoder.releaseOutputBuffer(index, false);
		}
	}

	@Override
	protected void closeSource()
	{
		// openSource calls this before any decoder exists when a file has no sound.
		if(this.decoder != null)
		{
			releaseCodec(this.decoder);
			this.decoder = null;
		}
		if(this.extractor != null)
		{
			this.extractor.release();
			this.extractor = null;
		}
	}

	@Override
	protected int getSampleRate()
	{
		// The defaults apply until a format is known: 44100 Hz and one channel.
		return this.pcmFormat != null && this.pcmFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)? this.pcmFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE): 44100;
	}

	@Override
	protected int getChannelCount()
	{
		return this.pcmFormat != null && this.pcmFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)? this.pcmFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT): 1;
	}
}
