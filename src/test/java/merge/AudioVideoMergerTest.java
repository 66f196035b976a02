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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;

/**
 * merge and join on real MP4 files. a.mp4: picture (5 samples, 356 bytes) and sound (5 samples,
 * 874 bytes); b.mp4: picture only (5 samples, 85 bytes).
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
			tracks.add(track.getHandler() + ":" + track.getSamples().size() + ":" + bytes);
		}
		return tracks;
	}

	@Test
	public void mergeAndJoinGiveTheTracksOfBothFiles() throws IOException
	{
		final String a = copy("a.mp4", folder.getRoot()), b = copy("b.mp4", folder.getRoot());
		final String out = folder.getRoot() + "/out.mp4";

		AudioVideoMerger.merge(a, b, out);
		assertEquals(Arrays.asList("vide:5:85", "soun:5:874"), tracks(out));
		// b has no sound to put under a's picture
		AudioVideoMerger.merge(b, a, out);
		assertEquals(Arrays.asList("vide:5:356"), tracks(out));

		AudioVideoMerger.join(a, b, out);
		assertEquals(Arrays.asList("vide:10:441", "soun:5:874"), tracks(out));
	}
}
