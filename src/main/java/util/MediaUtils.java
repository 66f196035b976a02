package util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers for the display and for picked media.
 */
public class MediaUtils
{
	private static final String TAG = "MediaUtils";

	private MediaUtils()
	{
	}

	/**
	 * The rotation of the activity's display in degrees: 0, 90, 180 or 270.
	 */
	public static int getDisplayRotation(final Activity activity)
	{
		// Any value other than the three quarter turns maps to 0.
		switch(activity.getWindowManager().getDefaultDisplay().getRotation())
		{
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * A file path for the uri: the path of a file uri (or of a uri without scheme); for a content
	 * uri the media store's DATA column when it has one, else a copy of the content in the app's
	 * cache dir. Null when the content cannot be read.
	 */
	public static String getPath(final Uri uri, final Context context)
	{
		final String scheme = uri.getScheme();
		// A uri without a scheme is taken as a plain file path.
		if(scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();

		if(ContentResolver.SCHEME_CONTENT.equals(scheme))
		{
			final String data = queryDataColumn(uri, context);
			// An empty DATA value counts as none and falls through to the copy.
			if(data != null && data.length() > 0)
				return data;
		}
		// Schemes other than file and content also end up copied.
		return copyToCache(uri, context);
	}

	private static String queryDataColumn(final Uri uri, final Context context)
	{
		final String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if(cursor != null && cursor.moveToFirst())
			{
				final int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex gives -1 when the provider has no such column.
				if(column >= 0)
					return cursor.getString(column);
			}
		}
		catch(final RuntimeException e)
		{
			// Providers other than the media store may refuse the column.
			Log.w(TAG, "no DATA column for " + uri, e);
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}
		return null;
	}

	/** Copies the content to a file in the cache dir, named after the uri, and returns its path. */
	private static String copyToCache(final Uri uri, final Context context)
	{
		// The name comes from the hash of the uri string. The same uri always maps to the same
		// file and overwrites it. Two uris with equal hashes share one file.
		final File file = new File(context.getCacheDir(), "media-" + Integer.toHexString(uri.toString().hashCode()));
		InputStream input = null;
		OutputStream output = null;
		boolean copied = false;
		try
		{
			input = context.getContentResolver().openInputStream(uri);
			if(input == null)
				return null;
			output = new FileOutputStream(file);
			// A 64 KiB buffer, that is 65536 bytes.
			final byte[] buffer = new byte[64 * 1024];
			int length;
			while((length = input.read(buffer)) != -1)
				output.write(buffer, 0, length);
			// Closing inside the try makes a failed close count as a failed copy. Setting output
			// to null keeps the finally from closing it again.
			output.close();
			output = null;
			// Set only after the close succeeds; otherwise the finally deletes the partial file.
			copied = true;
			return file.getPath();
		}
		catch(final IOException | RuntimeException e)
		{
			Log.w(TAG, "could not copy " + uri, e);
			return null;
		}
		finally
		{
			closeQuietly(input);
			closeQuietly(output);
			if(!copied)
				file.delete();
		}
	}

	private static void closeQuietly(final Closeable closeable)
	{
		if(closeable == null)
			return;
		try
		{
			closeable.close();
		}
		catch(final IOException ignored){}
	}
}
