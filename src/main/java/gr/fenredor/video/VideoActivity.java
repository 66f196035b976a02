/*
 * Plays a chosen video through the selected effect, sizes the preview to the video's shape, and
 * records the filtered playback to a new file. Frames go from videoInput through filterChain to
 * cameraListener while filterPipeline renders into previewView; onFilterSelected swaps the middle
 * link. The video button starts playback and startRecording, whose writers report through
 * onWriterReady, and once all needed writers exist the recorder starts. stopRecording, reached
 * from the button, playback completion or a finished writer, checks the output and runs
 * MergeAudioTask, which adds the source audio, stores the result and opens ResultActivity.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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

import store.PurchaseManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.effects.panel.EffectPanel;
import app.effects.panel.NormalEffectPanel;

import encoder.FileAudioEncoder;
import encoding.AudioWriter;
import encoding.GpuMovieWriter;
import encoding.MovieRecorder;
import encoding.MovieWriter;

import gr.fenredor.billing.ShopActivity;
import gr.fenredor.output.ImageProcessingView;

import input.VideoInput;

import merge.AudioVideoMerger;

import listeners.CameraListener;

import app.filter.ui.FilterController;
import app.filter.ui.FilterSelectListener;
import app.filter.ui.MediaFiles;
import util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import project.android.imageprocessing.FastImageProcessingView;

import filter.EffectFilter;
import rendering.FilterPipeline;

public class VideoActivity extends Activity implements FilterSelectListener , MediaPlayer.OnCompletionListener, MovieWriter.Listener {


	/** Picture preview architecture */
	private ImageProcessingView previewView;
	/**
	 * Drives rendering; it is paused and restarted around each effect swap so frames never pass
	 * through a half-linked chain.
	 */
	private FilterPipeline filterPipeline;
	/**
	 * The active effect, linked between videoInput and cameraListener from onCreate onward.
	 */
	private EffectFilter filterChain = null;
	private VideoInput videoInput;
	/**
	 * End of the filter chain; it passes frames to the video writer between startWriting and
	 * stopWriting.
	 */
	private CameraListener cameraListener;


	/** Recording architecture */
	private MovieRecorder recorder;
	/**
	 * Both writers are cleared by startRecording and filled again by onWriterReady as each reports
	 * in.
	 */
	GpuMovieWriter videoWriter;
	AudioWriter audioWriter;
	/**
	 * Path of the raw recording, made anew for each recording and deleted after a merge replaces
	 * it.
	 */
	String outputPath;
	String inputPath;
	/**
	 * Stays -1 until the first known orientation reading, then holds 0, 90, 180 or 270.
	 */
	private int sensorRotation = -1;
	private int displayRotation = 0;
	/**
	 * True from the start of a recording until stopRecording; while set, viewing, sharing and
	 * leaving the screen are refused.
	 */
	boolean recording = false;
	boolean playSounds=true;
	boolean settingsOpen=false;

	MediaPlayer player;

	Uri sourceUri;
	/**
	 * MediaStore Uri of the last finished result; null until a recording has been stored.
	 */
	Uri resultUri;
	EffectPanel effectsController;
	String currentEffectName=null;

	LinearLayout effectsMenu;
	LinearLayout effectSettings;//container to place effect settings in
	HorizontalScrollView effectsScroll;
	int orientationCode;
	RotateImageView viewItButton;
	RotateImageView videoButton;
	RotateImageView shareButton;
	



	/**
	 * Displayed width and height of the source video, set by configurePreview and used only as a
	 * ratio.
	 */
	float previewWidthRatio =1.0f;
	float previewHeightRatio=1.0f;

	/**
	 * When true, an audio encoder is created and the recorder waits for both writers before
	 * starting.
	 */
	boolean audioEnabled = true;

	InterstitialAd interstitialAd;



	/**
	 * Returns true only when the retriever reports the audio metadata as "yes"; a null or any
	 * other value gives false.
	 */
	private boolean hasAudioTrack(Uri uri){

		MediaMetadataRetriever retriever=new MediaMetadataRetriever();

		retriever.setDataSource(VideoActivity.this, uri);

		String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
		try { retriever.release(); } catch (IOException ignored) {}

		if(hasAudio!=null && hasAudio.equals("yes")) {

			return true;

		}

		return false;

	}




	private void loadInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();


		// The load is asynchronous; the callback sets the field when an ad arrives and clears it
		// on failure.
		InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitialAd=null;
						}

						@Override
						public void onAdLoaded(InterstitialAd ad) {
							interstitialAd = ad;
						}
					}
			);






	}




	/**
	 * Rounds the device rotation to the closest of 0, 90, 180 or 270 degrees.
	 *
	 * @param sensorDegrees  Degrees given from device sensor
	 * @return Rotation required to display correctly
	 */
	public static int snapRotation(int sensorDegrees) {
		// Adding 45 before integer division rounds to the nearest quarter turn, and % 360 folds
		// 360 back to 0. Example: 44 gives 89/90 = 0, 46 gives 91/90 = 1 so 90, and 330 gives
		// 375/90 = 4 so 360 % 360 = 0.
		return (sensorDegrees + 45) / 90 * 90 % 360;
	}

	private void rotateControls(int degrees) {
		viewItButton.setDegree(degrees);
		shareButton.setDegree(degrees);
		// The caller passes displayRotation as degrees, so the video button gets the same angle
		// but jumps there without animation.
		videoButton.setDegreeInstant(displayRotation); //do not animate the video button

		int orientationAngle;

		// 270 becomes -90 for the thumbnails; setDegree folds -90 to 270, so the target matches
		// and only the chosen direction can differ.
		if(degrees==90){
			orientationAngle=90;
			orientationCode=ExifInterface.ORIENTATION_ROTATE_90;
		}else if(degrees ==270) {
			orientationAngle = -90;
			orientationCode=ExifInterface.ORIENTATION_ROTATE_270;
		}else if(degrees==180) {
			orientationAngle = 180;
			orientationCode=ExifInterface.ORIENTATION_ROTATE_180;
		}else{
			orientationAngle = 0;
			orientationCode=ExifInterface.ORIENTATION_NORMAL;
		}

		// Each menu entry is expected to hold a RotateImageView with the id menuImage.
		for(int i=0;i<effectsMenu.getChildCount();i++){
			RotateImageView thumb=effectsMenu.getChildAt(i).findViewById(R.id.menuImage);
			thumb.setDegree(orientationAngle);
		}
	}

	/**************************************************************************************
	 * Orientation detection
	 **************************************************************************************/

	// Orientation listener that rotates the controls with the device
	private CameraApplication.OrientationCallback orientationListener = new CameraApplication.OrientationCallback() {
		// Runs on each orientation reading; rotation work happens only when the combined angle
		// changes.
		@Override
		public void onDeviceOrientationChanged(int orientation) {
			// No usable orientation reading, so the last rotation is kept.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

			// Check what the rotation of the incoming stream is based on phone direction
			sensorRotation = snapRotation(orientation);

			// Lastly check for a difference in renderer and sensor rotation
			int displayRotationLocal = (sensorRotation + MediaUtils.getDisplayRotation(VideoActivity.this)) % 360;
			// Sensor and screen rotation are added and wrapped; for example 90 plus 270 gives 360
			// % 360 = 0, so the controls turn back upright.
			if (displayRotation != displayRotationLocal) {
				displayRotation = displayRotationLocal;

				rotateControls(displayRotation);
			}
		}
	};

	private void shareMedia(Uri vid) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM,vid );
			String path=vid.getPath();

			String extraSubject;
			// The MIME type and subject are chosen only from whether the path ends in "jpg";
			// anything else is sent as video/mp4.
			if(path.endsWith("jpg")){
				extraSubject="A photo";
				share.setType("image/jpeg");
			}else{
				extraSubject="A video";
				share.setType("video/mp4");
			}
			share.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
			share.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=" + this.getPackageName());
			this.startActivity(Intent.createChooser(share, "share"));
		} catch (Exception e) {
			Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
		}
	}

	private void showToast(String text,int length){
		Toast toast = Toast.makeText(getApplicationContext(), text, length);
		// Shown at the top of the screen, clear of the bottom controls.
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	@Override
	public void onRecordingStopped(MovieWriter source) {
		Log.e("Stopped",source.getClass().getName());
	}

	/**
	 * Dispatches by the clicked view's id; an IllegalStateException from any branch is printed and
	 * the click is dropped.
	 */
	public void buttonClicked(View v) {

		try{
			if(v.getId()==R.id.viewit) {


				// Viewing is allowed only when idle and after a result exists.
				if (!recording && resultUri != null) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					if(resultUri.getPath().endsWith("jpg")){
						i.setDataAndType(resultUri, "image/*");
					}else{
						i.setDataAndType(resultUri, "video/*");
					}
					startActivity(i);
				}
			}else if(v.getId()==R.id.share) {


				if (!recording) {
					if(resultUri!=null){

						shareMedia(resultUri);
					}
				}
			}else if(v.getId()==R.id.adjustments){

				// Toggles between the effect list and the settings panel of the current effect.
				if (settingsOpen) {
					effectSettings.setVisibility(View.GONE);
					effectsScroll.setVisibility(View.VISIBLE);
					settingsOpen = false;

				} else {
					if (effectSettings.getChildCount() > 0) {
						// Old rows are removed first so reopening the panel does not stack
						// duplicate rows.
						effectSettings.removeAllViews();
					}
					effectsController.addRows(effectSettings, this);
					effectsScroll.setVisibility(View.GONE);
					effectSettings.setVisibility(View.VISIBLE);
					settingsOpen = true;
				}

			} else if (v.getId() == R.id.video) {
				// Playback starts or resumes on every press, including the press that stops a
				// recording.
				videoInput.play();
				// Toggle recording
				videoInput.setCompletionListener(this);
				if (!recording) {
					recording = true;
					if (this.playSounds) {
						player = MediaPlayer.create(this, R.raw.open);

						player.start();
						// Each sound player releases itself once its sound has finished.
						player.setOnCompletionListener(MediaPlayer::release);
					}

					((RotateImageView)v).setImageResource(R.drawable.rec);
					// A fresh path for each recording keeps earlier recordings from being
					// overwritten.
					outputPath = MediaFiles.newVideoPath(VideoActivity.this);

					// Blocks the UI thread in 100 ms steps for at most two seconds until the input is
					// ready; an input that gets ready later starts playing then.
					long waitStart = System.currentTimeMillis();
					while (!videoInput.isReady() && System.currentTimeMillis() <= 2000 + waitStart) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}// wait until the video input is ready
					}

					// startRecording runs even if the input never became ready within the wait.
					startRecording();
					Toast.makeText(this, "Recording ... press again to cancel",Toast.LENGTH_SHORT).show();


				} else {

					stopRecording();

				}

			}

		}catch (IllegalStateException e){
			e.printStackTrace();
		}

	}

	@Override
	public void onWriterReady(MovieWriter source) {

		// Writers can report in any order; any source that is not a GpuMovieWriter is taken as the
		// AudioWriter.
		if (source instanceof GpuMovieWriter) {
			videoWriter = (GpuMovieWriter)source;

			// The rotation at the moment the writer is ready is the one written into the
			// recording.
			videoWriter.setRotation(sensorRotation);
			previewView.renderWithContext(videoWriter, -1);
		} else {
			audioWriter = (AudioWriter)source;
		}

		// Start the recorder once all required sources are prepared
		boolean readyToRecord = (audioEnabled) ? videoWriter != null && audioWriter != null : videoWriter != null;
		// Example: with audio enabled, if the video writer reports first audioWriter is still
		// null, so nothing starts until the audio writer's own call.
		if (readyToRecord) {
			recorder.start();

			// Frames reach the writer only after the recorder has been started.
			cameraListener.startWriting(videoWriter);
		}
	}

	/**
	 * Swaps the active effect in the preview pipeline
	 * @param filterItem
	 */
	@Override
	public void onFilterSelected(EffectPanel filterItem) {

			// Stored so the adjustments panel shows rows for the newly chosen effect.
			effectsController=filterItem;

			// Detaches the old chain from the video input and recorder before the new effect is built,
			// so frames never reach a half-swapped chain.
			filterPipeline.pauseRendering();

			videoInput.removeTarget(filterChain);

			filterChain.removeTarget(cameraListener);
			// The old chain is handed to the pipeline to release rather than freed here.
			filterPipeline.scheduleRelease(filterChain);

			// The new chain must be linked to the recording endpoint and video input before the
			// pipeline restarts.
			filterChain = effectsController.createEffect(this);
            currentEffectName=filterItem.getKey();
			filterChain.addTarget(cameraListener);
			// The input is linked last, once the new chain already leads to cameraListener, so its
			// first frames have somewhere to go.
			videoInput.addTarget(filterChain);
			filterPipeline.startRendering();
			previewView.requestRender();

	}

	@Override
	public void onWriterFinished(MovieWriter source) {
		// Stop recording on the UI thread
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stopRecording();
			}
		});
	}

	/**
	 * Refresh the preview when not recording
	 */
	public void refreshPreview() {
		// Skipped while recording.
		if (!recording) previewView.requestRender();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		if (resultCode == RESULT_OK) {
			// Request 1 returns a picked image; its file path and orientation are read from the
			// first row of the query and passed to ImageviewActivity.
			if (requestCode == 1) {
				Uri uri = data.getData();
				String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};


				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri, columns, null,null,null);

				if (cursor != null) {
					cursor.moveToFirst();
					String filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
					int orientation = cursor.getInt(cursor.getColumnIndex(columns[1]));
					cursor.close();
					Intent intent = new Intent(getApplicationContext(), ImageviewActivity.class);
					intent.putExtra("path", filePath);
					intent.putExtra("orientation", orientation);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(resultCode==ShopActivity.RESULT_CHANGED){
			// Rebuilds the screen after the shop reports a change, so onCreate checks the ad
			// setting again.
			recreate();
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open settings panel.
		if (settingsOpen) {
			effectSettings.setVisibility(View.GONE);
			effectsScroll.setVisibility(View.VISIBLE);
			settingsOpen = false;

		} else {

			if (!recording) {
				// The input is released only when the screen is really left.
				videoInput.release();

				super.onBackPressed();

			} else {

				Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show();
			}
		}
	}



	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Playback reaching its end finishes the recording.
		stopRecording();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((CameraApplication) getApplication()).addOrientationCallback(orientationListener);

		setContentView(R.layout.movie_layout);



		if(PurchaseManager.getInstance().adsEnabled()){
			loadInterstitial();
		}




		
		effectsMenu=findViewById(R.id.effects_menu);
		effectSettings=findViewById(R.id.effect_settings);
		effectsScroll=findViewById(R.id.effects_scroll);
		previewView = findViewById(R.id.preview);
		FastImageProcessingView menuPreview= findViewById(R.id.menu);
		// Kept in the layout but invisible; it is handed to FilterController together with the
		// thumbnail.
		menuPreview.setAlpha(0);


		viewItButton=findViewById(R.id.viewit);
		videoButton=findViewById(R.id.video);
		shareButton=findViewById(R.id.share);

		filterPipeline = new FilterPipeline();
		previewView.setPipeline(filterPipeline);

		sourceUri = getIntent().getParcelableExtra("uri");
		// The resolved file path is reused for the thumbnail, the preview size and the audio
		// encoder.
		inputPath = MediaUtils.getPath(sourceUri, this);

		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(inputPath, MediaStore.Video.Thumbnails.MICRO_KIND);

		new FilterController(this,true,thumb,menuPreview).start(effectsMenu);

		// Initialise view and video input
		sourceUri=Uri.fromFile(new File(inputPath));
		// sourceUri now holds a file Uri of the same video, which MergeAudioTask later copies
		// from.
		videoInput = new VideoInput(previewView, this,sourceUri);
		configurePreview(inputPath);

		//Instantiate camera listener
		cameraListener = new CameraListener(filterPipeline);

		effectsController =new NormalEffectPanel(this);
		// Every session starts with the plain effect panel's effect.
		filterChain=effectsController.getEffect();

		filterChain.addTarget(cameraListener);
		// Links in order input, chain, listener, matching the swap done in onFilterSelected.
		videoInput.addTarget(filterChain);

		filterPipeline.addSource(videoInput);
		filterPipeline.startRendering();
				// A video that cannot be loaded closes the screen straight away.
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
	 * Unregisters the orientation callback added in onCreate.
	 */
	@Override
	protected void onDestroy() {
		((CameraApplication) getApplication()).removeOrientationCallback(orientationListener);
		super.onDestroy();
	}


	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read again on every resume so a change in settings applies on return.
		playSounds = prefs.getBoolean("play_sounds", true);
	}

	public void configurePreview(String path) {


		MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
		myRetriever.setDataSource(path);
		String rotation = myRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		String width = myRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = myRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

		try { myRetriever.release(); } catch (IOException ignored) {}

		Log.e("Rotation", "" + rotation);


		// For 90 or 270 degree rotation, width and height swap so the preview matches the
		// displayed shape; a video without a rotation is taken as upright.
		if ( "90".equals(rotation) || "270".equals(rotation)) {

			// Example: a 1920 x 1080 video with rotation 90 gives a width ratio of 1080 and a
			// height ratio of 1920.
			previewWidthRatio = Integer.parseInt(height);
			previewHeightRatio = Integer.parseInt(width);

		} else {

			previewHeightRatio = Integer.parseInt(height);
			previewWidthRatio = Integer.parseInt(width);

		}


		//Get the width of the screen
		WindowManager wm = (WindowManager) previewView.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The preview always takes the full screen width; its height follows from the ratio.
		int screenWidth = size.x;

		ViewGroup.LayoutParams params = previewView.getLayoutParams();

		// Set the width and height to desired values
		params.width = screenWidth;

		// Overriding the existing layouts height parameter with the height needed to match the aspect ratio without deformity.
		params.height = (int) (screenWidth * previewHeightRatio / previewWidthRatio);

		// For a 1080-wide screen, an upright 1920 x 1080 video gives 1080 * 1080 / 1920 = 607.5,
		// cut to 607; the rotated case above gives 1920.
		previewView.setLayoutParams(params);


	}


	/**************************************************************************************
	 * Video recording to camera roll
	 **************************************************************************************/

	// Initialise a new recording session
	public void startRecording() {
		// Clearing both writers makes onWriterReady wait for the new session's writers instead of
		// reusing old ones.
		recording = true;
		videoWriter = null;
		audioWriter = null;



		// Start a new recording session
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);


		boolean highRes = prefs.getBoolean("hd_resolution", false);



		try {

			// Any IOException from creating or preparing the recorder leads to the catch below.
			this.recorder = new MovieRecorder(outputPath);
			// Width and height go in one order for 0 and 180 and the other for every other value,
			// including -1 before any orientation is known.
			if (sensorRotation != 0 && sensorRotation != 180) {

				// The writer is not kept here; it reaches this class through onWriterReady.
				new GpuMovieWriter(recorder, this, videoInput.getVideoWidth(), videoInput.getVideoHeight(), this);

			} else {

				new GpuMovieWriter(recorder, this, videoInput.getVideoHeight(), videoInput.getVideoWidth(), this);
			}

			if(audioEnabled){
				// Audio for the recording is encoded from the source file at inputPath.
				new FileAudioEncoder(this.recorder,inputPath,this);

			}
			this.recorder.prepare();
		} catch (IOException ioe) {
			// Without a recorder nothing is recorded, so the screen leaves the recording state.
			recording = false;
			videoButton.setImageResource(R.drawable.video);
			showToast("Could not start recording", Toast.LENGTH_LONG);
		}


	}

	public void stopRecording() {

		// Cleared first so previews and buttons act as idle during the wait below.
		recording = false;
		Log.e("asking","stopRecording");
		// Disconnect the recording sources and stop recording
		cameraListener.stopWriting();
		videoInput.stop();
		// The recorder can be null when stop runs a second time or when preparation failed.
		if (recorder != null) recorder.stop();



		// wait up to two seconds for the recorder to finish
		long threadTime = System.currentTimeMillis();
		// Polls every 100 ms for at most two seconds; a recorder still running after that is
		// dropped.
		while (recorder != null && recorder.isRunning() && System.currentTimeMillis() <= 2000 + threadTime)
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		// Nulling the recorder makes a later stopRecording call, from completion or the writer,
		// skip the stop and wait.
		this.recorder = null;

		videoButton.setImageResource(R.drawable.video);
		// Width stays 0 unless the saved file yields a readable video width, and only then is the
		// merge started.
		int width=0;

		try {
			Log.e("MediaMetadataRetriever", "");
			String mWidth;

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(outputPath);

			mWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			// A missing width gives null here, so parseInt throws and the unusable file is
			// deleted.
			width=Integer.parseInt(mWidth);

		} catch (Exception e) {

			showToast("Problem saving file",Toast.LENGTH_LONG);
			File badFile = new File(outputPath);
			badFile.delete();
		}

		if(width>0){
			 MergeAudioTask mTask=new MergeAudioTask(this);
			 mTask.execute();
		}

	}



	/**
	 * Runs the merge off the UI thread while a progress dialog is shown, then stores and presents
	 * the result on the UI thread.
	 */
	public class MergeAudioTask extends AsyncTask<Void,String,Boolean> {
		private Context context;
		ProgressDialog progressDialog;
		String resultPath;


		public MergeAudioTask(Context context) {
			this.context=context;
			progressDialog = new ProgressDialog(this.context);
		}

			@Override
			protected Boolean doInBackground(Void... voids) {
			try{
				// A name of its own: newVideoPath repeats within a millisecond, and resultPath is made next.
				String tempPath=MediaFiles.newVideoPath(VideoActivity.this)+".source";


						// Copies the source video to a temporary file in 1 KB chunks; an
						// IOException ends the task with false.
						try (InputStream inputStream =VideoActivity.this.getContentResolver().openInputStream(sourceUri);
							OutputStream outputStream = new FileOutputStream(tempPath)) {
							byte[] buffer = new byte[1024];
							int length;
							while ((length = inputStream.read(buffer)) > 0) {
								outputStream.write(buffer, 0, length);
							}

						} catch (IOException e) {
							return false;
						}


				// With source audio, the temp copy and the recording are merged into a new file;
				// without it the recording itself is the result.
				if(hasAudioTrack(sourceUri)){
					resultPath=MediaFiles.newVideoPath(VideoActivity.this);

					AudioVideoMerger.merge(tempPath, outputPath, resultPath);
				}else{
					resultPath=outputPath;
				}

				//Temporary copy no longer needed.
				File temp = new File(tempPath);
				// The temporary copy is deleted in both cases.
				temp.delete();


				return true;
			}catch (Exception e){
				e.printStackTrace();
				// Any other failure also gives false, which shows the error toast.
				return false;
			}



			}

		@Override
		protected void onPostExecute(Boolean s) {
			// The dialog is dismissed whatever the outcome.
			progressDialog.dismiss();

			if(s){
				try {
					// If the insert fails, resultUri keeps its earlier value, which may be null.
					resultUri =MediaFiles.insertVideoToMediaStore(resultPath,VideoActivity.this);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (playSounds) {
					player = MediaPlayer.create(VideoActivity.this, R.raw.success);
					player.start();
					player.setOnCompletionListener(MediaPlayer::release);
				}

				// The thumbnail is made before the raw recording is deleted; after a merge only
				// the merged file is kept, and without one the recording is the result and stays.
				Bitmap preview = ThumbnailUtils.createVideoThumbnail(outputPath, MediaStore.Video.Thumbnails.MICRO_KIND);
				File source = new File(outputPath);
				// Deleting only when the paths differ keeps the recording when it is itself the
				// result.
				if (!outputPath.equals(resultPath)) source.delete();



				// ResultActivity receives the stored Uri and the thumbnail under the keys it
				// reads.
				Intent result = new Intent(getApplicationContext(), ResultActivity.class);
				result.putExtra("path", resultUri);
				result.putExtra("thumb", preview);
				startActivity(result);
			}else{
				Toast.makeText(VideoActivity.this, "There was an ERROR",Toast.LENGTH_SHORT).show();
			}



		}

		@Override
		protected void onPreExecute() {
			progressDialog.setTitle("Please wait");
			progressDialog.setMessage("Merging audio and video");
			// Shown on the UI thread before the background work begins.
			progressDialog.show();
		}
	}
	
}
