/*
 * Checks MediaFiles against Robolectric storage and its content resolver. New photo and video
 * paths are named filter plus digits in a video_camera folder under the app's DCIM files dir.
 * Bitmaps go into the media store as JPEG, and a recorded video is copied into the media store and
 * then deleted. A copy that fails must keep the source file and leave no video row.
 */
package app.filter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = c.getContentResolver();

    /**
     * Reads back every byte behind a uri returned by the code under test; try-with-resources
     * closes the stream.
     */
    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    // Each test has storage of its own, while the app keeps its folder in a static.
    @Before public void forgetFolder() {
        // Clearing it makes the first path call of each test look the folder up again.
        MediaFiles.cameraDir = null;
    }

    @Test public void newPathsNameFilesInCameraFolderMadeAgainWhenDeleted() {
        File dir = new File(c.getExternalFilesDir(Environment.DIRECTORY_DCIM), "video_camera");
        File photo = new File(MediaFiles.newPhotoPath(c));
        assertEquals(dir, photo.getParentFile());
        assertTrue(photo.getName().matches("filter\\d+\\.jpg"));
        // With the folder deleted after the first call, the video path call must create it again.
        assertTrue(dir.delete());
        File video = new File(MediaFiles.newVideoPath(c));
        assertEquals(dir, video.getParentFile());
        assertTrue(video.getName().matches("filter\\d+\\.mp4"));
        assertTrue(dir.isDirectory());
    }

    @Test public void saveBitmapStoresJpegInMediaStore() throws Exception {
        Uri uri = MediaFiles.saveBitmap("p.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), c);
        byte[] jpeg = read(uri);
        // JPEG data begins with the marker bytes FF D8, so the first two bytes show a JPEG was
        // written.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The first insert the shadow resolver recorded holds the values the row was created with.
        ContentValues v = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The relative path puts the image under DCIM/video_camera in shared storage.
        assertEquals("DCIM/video_camera", v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test public void insertVideoCopiesIntoMediaStoreAndRemovesSource() throws Exception {
        File source = new File(MediaFiles.newVideoPath(c));
        // Three known bytes make the copy easy to compare.
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        Uri uri = MediaFiles.insertVideoToMediaStore(source.getPath(), c);
        assertArrayEquals(new byte[] {1, 2, 3}, read(uri));
        assertFalse(source.exists());
        assertEquals("video/mp4", shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test public void aVideoThatCannotBeCopiedStaysAndLeavesNoEntry() throws Exception {
        // a folder under the recording's name: opening it to read fails
        File source = new File(MediaFiles.newVideoPath(c));
        assertTrue(source.mkdir());
        // The failure reaches the caller as a RuntimeException, not as a null uri.
        assertThrows(RuntimeException.class, () -> MediaFiles.insertVideoToMediaStore(source.getPath(), c));
        assertTrue(source.exists());
        // Querying the external_primary video collection must find no rows, so nothing is left
        // behind by the failed copy.
        try (Cursor rows = resolver.query(MediaStore.Video.Media.getContentUri("external_primary"), null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
