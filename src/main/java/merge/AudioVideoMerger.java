package merge;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts MP4 files together: the picture of one under the sound of another, or one after the other.
 */
public class AudioVideoMerger
{
	/**
	 * The video tracks of videoFrom with the sound tracks of audioFrom, written to output. Their edit
	 * lists are dropped: the builder would write them in the wrong units, and the tracks would play
	 * for no time.
	 */
	public static void merge(final String audioFrom, final String videoFrom, final String output) throws IOException
	{
		final Movie movie = new Movie();
		// Only tracks whose handler is "vide" are taken, so any sound inside videoFrom is left
		// out.
		for(final Track track: MovieCreator.build(videoFrom).getTracks())
			if("vide".equals(track.getHandler()))
				movie.addTrack(track);
		// Likewise only "soun" tracks come from audioFrom; its picture, if any, is left out.
		for(final Track track: MovieCreator.build(audioFrom).getTracks())
			if("soun".equals(track.getHandler()))
				movie.addTrack(track);
		// This runs after both loops, so the edit lists of the sound tracks are cleared too, not
		// only those of the video.
		for(final Track track: movie.getTracks())
			track.getEdits().clear();
		write(movie, output);
	}

	/** The tracks of second appended to the tracks of the same kind in first, written to output. */
	public static void join(final String first, final String second, final String output) throws IOException
	{
		final List<Track> firstTracks = MovieCreator.build(first).getTracks();
		// This is a copy, because each matched track is removed from it so that it joins only
		// once.
		final List<Track> secondTracks = new ArrayList<Track>(MovieCreator.build(second).getTracks());
		final Movie movie = new Movie();
		for(final Track track: firstTracks)
		{
			Track joined = track;
			for(final Track next: secondTracks)
			{
				// Each track of first takes the first unused track of second with the same
				// handler. For example, two video tracks in each file pair up in order: 1 with 1
				// and 2 with 2.
				if(next.getHandler().equals(track.getHandler()))
				{
					joined = new AppendTrack(track, next);
					// Removing from the list being iterated is allowed here only because the loop
					// breaks at once; iterating on would throw ConcurrentModificationException.
					secondTracks.remove(next);
					break;
				}
			}
			movie.addTrack(joined);
		}
		// Tracks of second with no counterpart in first are added as they are, not joined.
		for(final Track track: secondTracks)
			movie.addTrack(track);
		write(movie, output);
	}

	private static void write(final Movie movie, final String output) throws IOException
	{
		// The movie is built before the file is opened, so a failed build leaves output untouched.
		final Container container = new DefaultMp4Builder().build(movie);
		final FileOutputStream stream = new FileOutputStream(output);
		try
		{
			container.writeContainer(stream.getChannel());
		}
		finally
		{
			stream.close();
		}
	}
}
