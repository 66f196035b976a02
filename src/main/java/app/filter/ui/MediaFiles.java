/*
 * Chooses output paths for photos and videos and publishes finished files to the device gallery.
 * The static cameraDir is shared by the path builders and created lazily on first use. Before
 * Android Q it lives under the public Pictures folder; from Q on it lives in the app-specific DCIM
 * folder. saveBitmap writes a JPEG straight into a MediaStore entry on Q and later, or to the
 * given path otherwise. insertVideoToMediaStore registers a finished video, copying it into the
 * store on Q and later.
 */
package app.filter.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFiles {

    /**
     * Null until createCameraDir runs; newPhotoPath and newVideoPath recreate it if it is null or
     * was removed from disk.
     */
    public static File cameraDir;

    public static void createCameraDir(Context c) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // From Q on, the public Pictures path from the line above is replaced by the app's own
        // external DCIM folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = c.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }
        cameraDir = new File(dir, "video_camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
    }

    /**
     * createTempFile creates the empty file right away and inserts a unique number between prefix
     * and suffix, giving a name such as JPEG_<time>_<number>.jpg in the app's Pictures folder.
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName, /* prefix */ ".jpg", /* suffix */
                storageDir
        ); // directory
    }

    public static String newPhotoPath(Context context) {
        if (cameraDir == null || !cameraDir.exists()) {
            createCameraDir(context);
        }
        // Names come from the millisecond clock, so two calls in the same millisecond return the
        // same path.
        File f = new File(cameraDir, "filter" + System.currentTimeMillis() + ".jpg");
        return f.getAbsolutePath();
    }

    public static String newVideoPath(Context context) {
        if (cameraDir == null || !cameraDir.exists()) {
            createCameraDir(context);
        }
        File f = new File(cameraDir, "filter" + System.currentTimeMillis() + ".mp4");
        return f.getAbsolutePath();
    }

    /**
     * From Q on, the bitmap goes only into a new MediaStore image under DCIM/video_camera, with
     * fileName as its display name. Before Q it is written to fileName and exposed through
     * FileProvider, whose authority must match a provider declared in the manifest.
     */
    public static Uri saveBitmap(
            String fileName, Bitmap bitmap, Context context) throws IOException {

        Uri contentUri;
        OutputStream stream;
        File localFile = new File(fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, /* add the name with extension */fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/video_camera");

            contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            stream = resolver.openOutputStream(contentUri);

        } else {
            // Before Q the parent folder is created if needed, so FileOutputStream does not fail
            // on a missing directory.
            File parentDir = localFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            stream = new FileOutputStream(localFile);
            contentUri = FileProvider.getUriForFile(context, "gr.fenredor.video.provider", localFile);
        }

        // Use compress to save the image as JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        stream.flush();
        stream.close();

        // The scan only runs when a real file sits at fileName, which is the pre-Q case; it makes
        // the new image visible to gallery apps.
        if (localFile.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{localFile.getAbsolutePath()}, null, null);
        }

        return contentUri;
    }

    /**
     * On Android Q and later the file at fileName is copied into a new MediaStore entry and then
     * deleted, and a failed copy throws, leaving the file and no entry; earlier versions only
     * register the existing path and leave the file in place.
     */
    public static Uri insertVideoToMediaStore(String fileName, Context context) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        Uri collection = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/video_camera");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            // DATE_ADDED is stored in seconds, hence the division by 1000, while DATE_TAKEN is in
            // milliseconds.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            // Pending until the copy is done, so the entry is not shown half written.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            File videoFile = new File(fileName);
            // Before Q the entry just points at the existing file path, so no copy is made.
            values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        Uri itemUri = resolver.insert(collection, values);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File f = new File(fileName);
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(itemUri, "w");
                 FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                 FileInputStream fis = new FileInputStream(f)) {

                // Copies in 8 KB chunks; read returns -1 at end of file, which ends the loop.
                byte[] buf = new byte[8192];
                int len;
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {
                // A failed copy drops the entry and keeps the source file, and the caller is told.
                resolver.delete(itemUri, null, null);
                throw new RuntimeException("could not copy " + fileName + " to the media store", e);
            }
            // Clearing first makes the update change only the pending flag, so the gallery can
            // show the entry.
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(itemUri, values, null, null);

            // The source is deleted only after the copy and the unpending both succeed.
            new File(fileName).delete();
        }

        return itemUri;
    }
}
