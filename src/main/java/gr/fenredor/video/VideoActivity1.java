/*
 * Plays a video chosen by URI through a swappable effect and records the filtered frames, with
 * audio unless disabled, then combines the recording with the source in the background and opens
 * the result. Frames flow from VideoInput into the current EffectFilter, then into CameraListener,
 * which feeds a GpuMovieWriter while writing is on; a MovieRecorder muxes the writers' output into
 * a temp file. The video button starts playback and recording; writers report back through
 * onWriterReady, which starts the recorder. A second press or the end of playback calls
 * stopRecording, which hands the temp file to MergeVideoTask. Device orientation rotates the
 * button icons and decides the recorded frame size.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.effects.panel.EffectPanel;
import app.effects.panel.NormalEffectPanel;

import encoding.AudioWriter;
import encoding.GpuMovieWriter;
import encoding.MovieRecorder;
import encoding.MovieWriter;

import gr.fenredor.output.ImageProcessingView;

import input.VideoInput;

import java.io.File;
import java.io.IOException;

import merge.AudioVideoMerger;

import listeners.CameraListener;

import rendering.FilterPipeline;
import filter.EffectFilter;
import project.android.imageprocessing.FastImageProcessingView;

import store.PurchaseManager;

import app.filter.ui.FilterController;
import app.filter.ui.FilterSelectListener;
import app.filter.ui.MediaFiles;
import util.MediaUtils;

public class VideoActivity1 extends Activity
        implements FilterSelectListener, MediaPlayer.OnCompletionListener, MovieWriter.Listener {
    /**
     * Created fresh for each recording in buttonClicked and set back to null once stopRecording
     * has waited for it to stop running.
     */
    private MovieRecorder recorder;
    GpuMovieWriter videoWriter;
    AudioWriter audioWriter;
    InterstitialAd interstitialAd;
    String sourcePath;
    String tempVideoPath;
    String resultPath;
    private FilterPipeline pipeline;
    private ImageProcessingView previewView;
    private VideoInput videoInput;
    private EffectFilter filterChain = null;
    private CameraListener cameraListener;
    /**
     * Stays -1 until the first known orientation reading arrives. After that it holds the device
     * angle snapped to 0, 90, 180 or 270.
     */
    private int deviceRotation = -1;
    private int lastRotation = 0;
    /**
     * Registered with the application in onCreate and removed in onDestroy. Readings of
     * ORIENTATION_UNKNOWN are ignored. Other readings are snapped, added to the display rotation
     * and reduced modulo 360, and icons are rotated only when that sum changes. For example, with
     * a display rotation of 0, a reading of 100 snaps to 90 and gives 90.
     */
    private CameraApplication.OrientationCallback orientationCallback = new CameraApplication.OrientationCallback() {

        @Override
        public void onDeviceOrientationChanged(int newOrientation) {
            if (newOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                deviceRotation = snapToRightAngle(newOrientation);
                int newRotation = (deviceRotation + MediaUtils.getDisplayRotation(VideoActivity1.this)) % 360;
                if (lastRotation != newRotation) {
                    lastRotation = newRotation;
                    applyRotation(lastRotation);
                }

            }
        }
    };
    MediaPlayer mediaPlayer;
    String filterName = null;
    RotateImageView viewButton, shareButton, videoButton;
    LinearLayout effectsMenu;
    LinearLayout effectSettings;
    HorizontalScrollView effectsScroll;
    int orientationCode;
    /**
     * The panel of the current effect. The adjustments button builds its settings rows from it,
     * and onFilterSelected replaces it.
     */
    EffectPanel filterProvider;
    /**
     * True from the record press until stopRecording. While it is set, viewing, sharing and
     * leaving with back are refused.
     */
    boolean recording = false;
    boolean playSounds = true;
    boolean settingsVisible = false;
    /**
     * Start at 1 and are replaced by readVideoSize with the source's upright pixel size.
     */
    float videoWidth = 1;
    float videoHeight = 1;
    boolean audioEnabled = true;

    /**
     * Each outcome replaces the field, so a failed load leaves it null and onBackPressed then
     * shows no ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd inAd) {
                        interstitialAd = inAd;
                    }
                });
    }

    /**
     * Adding 45 before integer division rounds to the nearest right angle, and the modulo folds
     * 360 back to 0. For example, 100 becomes 145, then 90; 350 becomes 395, then 360, then 0; 44
     * becomes 89, then 0.
     */
    public static int snapToRightAngle(int degree) {
        degree += 45;
        return (degree / 90 * 90) % 360;
    }

    /**
     * Turns the view and share icons to the given angle and every effect-menu icon to a matching
     * angle. Each effect row must contain a RotateImageView with id menuImage.
     */
    private void applyRotation(int rotation) {

        viewButton.setDegree(rotation);
        shareButton.setDegree(rotation);
        videoButton.setDegreeInstant(lastRotation);

        int rot;

        // For the menu icons, 270 is written as -90, and any angle other than 90, 180 or 270 maps
        // to 0.
        if (rotation == 90) {
            orientationCode = ExifInterface.ORIENTATION_ROTATE_90;
            rot = rotation;
        } else if (rotation == 270) {
            orientationCode = ExifInterface.ORIENTATION_ROTATE_270;
            rot = -90;
        } else if (rotation == 180) {
            orientationCode = ExifInterface.ORIENTATION_ROTATE_180;
            rot = rotation;
        } else {
            orientationCode = ExifInterface.ORIENTATION_NORMAL;
            rot = 0;
        }
        for (int i = 0; i < effectsMenu.getChildCount(); i++) {
            View child = effectsMenu.getChildAt(i);
            ((RotateImageView) child.findViewById(R.id.menuImage)).setDegree(rot);
        }
    }

    /**
     * A path ending in "jpg" is sent as a JPEG image and anything else as MP4 video. Any
     * exception, such as a path the provider cannot map, ends in a short error toast.
     */
    private void shareFile(String path) {

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            // A content uri of the app's provider: a bare file uri may not leave the app.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "gr.fenredor.video.provider", new File(path)));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String title;
            if (path.endsWith("jpg")) {
                i.setType("image/jpeg");
                title = "A photo";
            } else {
                i.setType("video/mp4");
                title = "A video";
            }
            i.putExtra(Intent.EXTRA_SUBJECT, title);

            i.putExtra(Intent.EXTRA_TEXT,
                    "Made by\n https://play.google.com/store/apps/details?id=gr.fenredor.video");
            startActivity(Intent.createChooser(i, "share"));
        } catch (Exception e) {
            Toast.makeText(VideoActivity1.this,
                    "An Unexpected error occured", Toast.LENGTH_SHORT).show();
        }
    }

    private void showToast(String text, int length) {
        Toast toast = Toast.makeText(getApplicationContext(), text, length);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    @Override
    public void onWriterFinished(MovieWriter writer) {

    }

    @Override
    public void onRecordingStopped(MovieWriter writer) {
        Log.e("Stopped", writer.getClass().getName());
    }

    /**
     * Dispatches on the clicked view's id. View and share act only on a finished result while no
     * recording is running.
     */
    public void buttonClicked(View v) {
        if (v.getId() == R.id.viewit) {
            if (!recording && resultPath != null) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri uri;
                String mimetype;
                if (resultPath.endsWith("jpg")) {
                    uri = FileProvider.getUriForFile(this, "gr.fenredor.video.provider", new File(resultPath));
                    mimetype = "image/*";
                } else {
                    uri = FileProvider.getUriForFile(this, "gr.fenredor.video.provider", new File(resultPath));
                    mimetype = "video/*";
                }

                i.setDataAndType(uri, mimetype);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(i);
            }
        } else if (v.getId() == R.id.share) {
            if (!recording && resultPath != null) {
                shareFile(resultPath);

            }
        } else if (v.getId() == R.id.adjustments) {
            // Each time settings are opened, the rows are rebuilt from the current panel, so they
            // always belong to the active effect.
            if (settingsVisible) {
                effectSettings.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.VISIBLE);
                settingsVisible = false;
            } else {
                if (effectSettings.getChildCount() > 0) {
                    effectSettings.removeAllViews();
                }
                filterProvider.addRows(effectSettings, this);
                effectsScroll.setVisibility(View.GONE);
                effectSettings.setVisibility(View.VISIBLE);
                settingsVisible = true;
            }

        } else if (v.getId() == R.id.video) {

            // Runs on every press of the video button, including the press that stops recording.
            // The completion listener makes the end of playback stop the recording.
            videoInput.play();
            videoInput.setCompletionListener(this);
            if (!recording) {

                recording = true;
                if (playSounds) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.open);
                    mediaPlayer.start(); // no need to call prepare();
                    // create() takes care of this
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                }

                ((RotateImageView) v).setImageResource(R.drawable.rec);

                tempVideoPath = MediaFiles.newVideoPath(this);

                // wait until playback is running, for at most two seconds; an input that gets
                // ready later starts playing then
                long waitStart = System.currentTimeMillis();
                // Polls every 100 ms on the calling thread, then goes on whether or not the input
                // became ready.
                while (!videoInput.isReady() && System.currentTimeMillis() <= 2000 + waitStart) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    recorder = new MovieRecorder(tempVideoPath);
                    // At 0 or 180 degrees the input's width and height are passed swapped. At 90,
                    // 270, or -1 before any reading, they are passed as reported.
                    if (deviceRotation != 0 && deviceRotation != 180) {
                        // The writers are not stored here. Each one reports back through
                        // onWriterReady once it is ready.
                        new GpuMovieWriter(recorder, this, videoInput.getVideoWidth(), videoInput.getVideoHeight(), this);
                    } else {
                        new GpuMovieWriter(recorder, this, videoInput.getVideoHeight(), videoInput.getVideoWidth(), this);
                    }
                    if (audioEnabled) {
                        new AudioWriter(recorder, this);
                    }
                    // Called after every writer is attached to the recorder. On an IOException the
                    // trace is printed, recording stays true, and the toast below still shows.
                    recorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "Recording ... press again to cancel",
                        Toast.LENGTH_SHORT).show();

            } else {
                stopRecording();
            }
        }
    }

    /**
     * Called by each writer when it is ready.
     */
    @Override
    public void onWriterReady(MovieWriter writer) {

        // Any writer that is not a GpuMovieWriter is taken to be the audio writer. Each writer
        // reports here separately and in any order.
        if (writer instanceof GpuMovieWriter) {
            videoWriter = (GpuMovieWriter) writer;
            // The writer is given the device angle at this moment, and a later orientation change
            // does not reach it.
            videoWriter.setRotation(deviceRotation);
            previewView.renderWithContext(videoWriter, -1);
        } else {
            audioWriter = (AudioWriter) writer;
        }
        // With audio, recording starts only once both writers have reported. Otherwise the video
        // writer alone is enough. The recorder must be started before the frames of the video writer
        // are fed to it.
        boolean begin = audioEnabled ? videoWriter != null && audioWriter != null
                : videoWriter != null;
        if (begin) {
            recorder.start();
            cameraListener.startWriting(videoWriter);
        }
    }

    /**
     * Runs when the user picks an effect from the menu. The chosen panel also becomes the source
     * of the adjustments rows.
     */
    @Override
    public void onFilterSelected(EffectPanel panel) {
        filterProvider = panel;
        // The pipeline is held between pauseRendering and startRendering while the old effect is unlinked from the input
        // and output and the new one is linked in. The old chain is detached before filterChain is
        // replaced, because afterwards it can no longer be reached.
        pipeline.pauseRendering();
        videoInput.removeTarget(filterChain);
        filterChain.removeTarget(cameraListener);
        pipeline.scheduleRelease(filterChain);
        // The new effect is linked in the same direction as in onCreate: input, then effect, then
        // cameraListener.
        filterChain = filterProvider.createEffect(this);
        // The name is the panel's key.
        filterName = panel.getKey();
        filterChain.addTarget(cameraListener);
        videoInput.addTarget(filterChain);
        pipeline.startRendering();
        // Asks for a redraw straight away so the preview shows the new effect without waiting for
        // the next frame.
        previewView.requestRender();
    }

    /**
     * Reads the source's size and rotation metadata and sizes the preview to the full screen width
     * at the video's aspect ratio. A missing width or height makes parseInt throw.
     */
    public void readVideoSize(String path) {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(path);
        String rotation = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String height = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metaRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            metaRetriever.release();
        } catch (IOException ignored) {
        }
        Log.e("Rotation", "" + rotation);
        // a rotated video has its width and height swapped; one without a rotation is upright
        if ("90".equals(rotation) || "270".equals(rotation)) {
            videoWidth = Integer.parseInt(height);
            videoHeight = Integer.parseInt(width);
        } else {
            videoHeight = Integer.parseInt(height);
            videoWidth = Integer.parseInt(width);
        }
        Display display = ((WindowManager) previewView.getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float screenWidth = size.x;
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        params.width = (int) screenWidth;
        // For example, a 1920x1080 video with rotation 90 becomes 1080 wide and 1920 high, so on a
        // 1080-pixel-wide screen the preview is 1920*1080/1080 = 1920 high. Unrotated on the same
        // screen it is 1080*1080/1920, truncated to 607.
        params.height = (int) (videoHeight * screenWidth / videoWidth);
        previewView.setLayoutParams(params);
    }

    /**
     * Frame feeding is switched off first, then the input is stopped, and then the recorder is
     * stopped. The method blocks, polling every 100 ms, until the recorder no longer reports
     * running.
     */
    public void stopRecording() {
        recording = false;

        Log.e("asking", "stopRecording");
        cameraListener.stopWriting();

        videoInput.stop();

        if (recorder != null) {
            recorder.stop();
        }
        while (recorder != null && recorder.isRunning()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The muxer is dropped after each recording, so a stopped recorder is never started again
        // from this activity.
        recorder = null;
        videoButton.setImageResource(R.drawable.video);
        // Stays 0 if the temp file's duration cannot be read, and then no merge is started.
        int timeInMillisec = 0;
        try {
            Log.e("MediaMetadataRetriever", "");

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(tempVideoPath);
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            retriever.release();
            timeInMillisec = Integer.parseInt(time);
        } catch (Exception e) {
            showToast("Problem saving file", Toast.LENGTH_LONG);
            new File(tempVideoPath).delete();
        }
        if (timeInMillisec > 0) {
            MergeVideoTask mergeVideoTask = new MergeVideoTask(this);
            mergeVideoTask.execute();
        }
    }

    /**
     * Handles only request code 1 with a successful result. It reads the image's file path and
     * orientation from the first row of the query and opens ImageviewActivity with both.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA
                    , MediaStore.Images.ImageColumns.ORIENTATION};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                int orientation = cursor.getInt(cursor
                        .getColumnIndex(filePathColumn[1]));
                cursor.close();
                Intent intent = new Intent(getApplicationContext(),
                        ImageviewActivity.class);
                intent.putExtra("path", picturePath);
                intent.putExtra("orientation", orientation);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Could not load image",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A first back press only closes an open settings panel. While recording, leaving is refused.
     * Otherwise the input is released and any loaded interstitial is shown before the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (settingsVisible) {
            effectSettings.setVisibility(View.GONE);
            effectsScroll.setVisibility(View.VISIBLE);
            settingsVisible = false;
            return;
        }
        if (!recording) {
            videoInput.release();
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }

            super.onBackPressed();
        } else {
            Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fires when the source video finishes playing, because buttonClicked registers this activity
     * with the input. This ends the recording at the end of the video.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        stopRecording();
    }

    /**
     * Runs with the temp recording and the source path already set, and shows a progress dialog
     * from before the work starts until onPostExecute.
     */
    public class MergeVideoTask extends AsyncTask<Void, String, Boolean> {

        String mergedPath;
        private Context context;
        ProgressDialog progressDialog;

        public MergeVideoTask(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(this.context);
        }

        /**
         * Runs off the main thread. It passes the source and the temp recording to
         * AudioVideoMerger twice, each time into a fresh output path, and logs how long each call
         * took. mergedPath ends as the second call's output. Any exception makes the result false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                long startTime = System.currentTimeMillis();

                mergedPath = MediaFiles.newVideoPath(VideoActivity1.this);
                AudioVideoMerger.join(sourcePath, tempVideoPath, mergedPath);
                long joinedTime = System.currentTimeMillis();
                mergedPath = MediaFiles.newVideoPath(VideoActivity1.this);
                AudioVideoMerger.merge(sourcePath, tempVideoPath, mergedPath);
                long mergedTime = System.currentTimeMillis();
                Log.e("join", "" + (joinedTime - startTime));
                Log.e("merge", "" + (mergedTime - joinedTime));

            } catch (Exception e) {

                e.printStackTrace();

                return false;
            }
            return true;
        }

        /**
         * Runs on the main thread. The temp recording is deleted whether or not the merge
         * succeeded.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            new File(tempVideoPath).delete();
            if (result) {

                MediaScannerConnection.scanFile(context, new String[]{mergedPath},
                        null, null);
                // Setting resultPath is what enables the view and share buttons for this output.
                resultPath = mergedPath;
                if (playSounds) {
                    mediaPlayer = MediaPlayer.create(VideoActivity1.this,
                            R.raw.success);
                    mediaPlayer.start(); // no need to call prepare(); create() takes care of this
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                }

                MediaScannerConnection.scanFile(VideoActivity1.this,
                        new String[]{mergedPath}, null, null);
                Intent intent = new Intent(getApplicationContext(),
                        ResultActivity.class);
                intent.putExtra("path", mergedPath);

                startActivity(intent);

            } else {
                Toast.makeText(VideoActivity1.this,
                        "There was an ERROR", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("finalizing video");
            progressDialog.show();
        }

    }

    /**
     * Window features are requested before setContentView, because Android rejects them once
     * content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        CameraApplication app = (CameraApplication) getApplication();

        app.addOrientationCallback(orientationCallback);

        setContentView(R.layout.movie_layout);
        if (PurchaseManager.getInstance().adsEnabled()) {
            loadInterstitialAd();
        }

        effectsMenu = findViewById(R.id.effects_menu);
        effectSettings = findViewById(R.id.effect_settings);
        effectsScroll = findViewById(R.id.effects_scroll);
        previewView = findViewById(R.id.preview);
        FastImageProcessingView menuView = findViewById(R.id.menu);
        // The menu view stays in the layout but is invisible. It is handed to FilterController
        // together with a micro thumbnail of the source for the effect menu.
        menuView.setAlpha(0);
        viewButton = findViewById(R.id.viewit);
        videoButton = findViewById(R.id.video);
        shareButton = findViewById(R.id.share);
        pipeline = new FilterPipeline();
        previewView.setPipeline(pipeline);

        Uri uri = getIntent().getParcelableExtra("uri");
        sourcePath = MediaUtils.getPath(uri, this);
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(sourcePath,
                Thumbnails.MICRO_KIND);
        FilterController fc = new FilterController(this, true, thumb,
                menuView);
        fc.start(effectsMenu);
        videoInput = new VideoInput(previewView, this, uri);
        // Must run after the preview view has been found, since it resizes that view.
        readVideoSize(sourcePath);
        cameraListener = new CameraListener(pipeline);
        filterProvider = new NormalEffectPanel(this);
        // The chain is linked input, then effect, then cameraListener, before the pipeline starts
        // with startRendering. onFilterSelected relies on this same shape when it swaps effects.
        filterChain = filterProvider.getEffect();
        filterChain.addTarget(cameraListener);
        videoInput.addTarget(filterChain);
        pipeline.addSource(videoInput);
        pipeline.startRendering();

        // If the input could not load the video, the activity shows a toast and closes.
        if (videoInput.isLoaded()) {
            videoInput.play();
        } else {
            Toast.makeText(this, "could not load video", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Removes the orientation callback registered in onCreate, so the application no longer calls
     * into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((CameraApplication) getApplication()).removeOrientationCallback(orientationCallback);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The sound preference is read again on each resume, so a change made elsewhere applies on
        // return; it defaults to true.
        super.onResume();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        playSounds = prefs.getBoolean("play_sounds", true);
    }
}
