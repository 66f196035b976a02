package merge;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;

/**
 * merge and join on real MP4 files with edit lists. a.mp4: picture (5 samples, 356 bytes) and sound
 * (5 samples, 874 bytes); b.mp4: picture only (5 samples, 85 bytes).
 */
public class AudioVideoMergerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A copy of the test file in a folder of its own. */
	public static String copy(final String name, final File dir) throws IOException
	{
		final File file = new File(dir, name);
		try(InputStream in = AudioVideoMergerTest.class.getResourceAsStream("/media/" + name))
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}

	/** "handler:samples:bytes" for each track of the file */
	public static List<String> tracks(final String path) throws IOException
	{
		final List<String> tracks = new ArrayList<String>();
		for(final Track track: MovieCreator.build(path).getTracks())
		{
			long bytes = 0;
			for(final Sample sample: track.getSamples())
				bytes += sample.getSize();
			// Bytes are summed over all samples, so equal sample counts still tell the tracks of a
			// and b apart.
			tracks.add(track.getHandler() + ":" + track.getSamples().size() + ":" + bytes);
		}
		return tracks;
	}

	/** "handler:seconds" for each track header of the file, then "movie:seconds" of the movie header */
	public static List<String> lengths(final String path) throws IOException
	{
		final List<String> lengths = new ArrayList<String>();
		try(IsoFile file = new IsoFile(path))
		{
			final MovieBox movie = file.getMovieBox();
			// Track header durations are in the movie header's timescale, so both divide by it.
			final double timescale = movie.getMovieHeaderBox().getTimescale();
			for(final TrackBox track: movie.getBoxes(TrackBox.class))
				lengths.add(track.getMediaBox().getHandlerBox().getHandlerType() + String.format(Locale.ROOT, ":%.2f", track.getTrackHeaderBox().getDuration() / timescale));
			lengths.add(String.format(Locale.ROOT, "movie:%.2f", movie.getMovieHeaderBox().getDuration() / timescale));
		}
		return lengths;
	}

	@Test
	public void mergeAndJoinGiveTheTracksOfBothFiles() throws IOException
	{
		final String a = copy("a.mp4", folder.getRoot()), b = copy("b.mp4", folder.getRoot());
		final String out = folder.getRoot() + "/out.mp4";

		// merge takes the sound of its first file and the picture of its second.
		AudioVideoMerger.merge(a, b, out);
		assertEquals(Arrays.asList("vide:5:85", "soun:5:874"), tracks(out));
		// the files have edit lists; each track keeps the length of its samples: b's picture 0.5 s, a's sound 0.628 s
		assertEquals(Arrays.asList("vide:0.50", "soun:0.63", "movie:0.63"), lengths(out));
		// b has no sound to put under a's picture
		AudioVideoMerger.merge(b, a, out);
		// Only a's picture: 5 samples, 356 bytes.
		assertEquals(Arrays.asList("vide:5:356"), tracks(out));

		AudioVideoMerger.join(a, b, out);
		// join appends b's picture to a's: 5 + 5 samples, 356 + 85 = 441 bytes; the sound is a's
		// alone.
		assertEquals(Arrays.asList("vide:10:441", "soun:5:874"), tracks(out));
	}
}
