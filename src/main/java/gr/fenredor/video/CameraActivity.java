/*
 * Runs a camera screen that feeds the camera through a selectable effect chain into a GL preview,
 * and takes photos or records filtered video. The active chain has two targets: a FilterListener
 * used for photo capture and a CameraListener that forwards frames to the GPU movie writer while
 * recording. Recording is asynchronous: startRecording creates a recorder and its writers, each
 * writer reports in onWriterReady, and the recorder starts only once every expected writer has
 * arrived. Stopping waits up to about two seconds for the recorder, then adds the video to the
 * media store and opens the result screen. Orientation callbacks rotate the controls and set the
 * rotation used for photos and videos.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import encoding.AudioWriter;
import encoding.GpuMovieWriter;
import encoding.MovieRecorder;
import encoding.MovieWriter;

import gr.fenredor.billing.ShopActivity;
import gr.fenredor.output.ImageProcessingView;

import app.filter.ui.FilterController;
import app.filter.ui.FilterSelectListener;
import app.filter.ui.MediaFiles;
import app.filter.ui.RateAppHelper;
import util.MediaUtils;

import app.effects.panel.EffectPanel;
import app.effects.panel.LevelEffectPanel;

import app.render.CameraInput;
import app.render.FramebufferRenderer;

import devices.FlashCameraInput;

import listeners.CameraListener;
import listeners.FilterListener;

import rendering.FilterPipeline;

import filter.EffectFilter;

import store.PurchaseManager;

import bitmaps.BitmapLoader;

import products.Product;
import products.ProductManager;

import java.io.IOException;

import project.android.imageprocessing.FastImageProcessingView;

public class CameraActivity extends Activity implements FilterSelectListener,MovieWriter.Listener,FlashCameraInput.Callback{
    /**
     * Control buttons rotated to follow the device orientation.
     */
    RotateImageView snapButton;
    RotateImageView galleryButton;
	//This is the camera texture which is used as an input source for our filters
	private FramebufferRenderer camera;
    /**
     * Besides showing the preview, supplies its GL thread's EGL context to the movie writer
     * through renderWithContext.
     */
    private ImageProcessingView previewView;
	//This class links a number of filters into a pipeline. For every frame outputted from Camera,
	// all filters will run in order and the output will be diplayed in screen
	private FilterPipeline pipeline;

    //Forwards the filtered frames to the movie writer while recording
	private CameraListener cameraListener;

    //Receives the filtered frames, used to take photos
    FilterListener filterListener;

	 /**
	  * Flipped by the turn button; the new value is passed to setFrontCamera.
	  */
	 private boolean turnEnabled=false;
	 

	  private EffectFilter activeChain=null;//this is the chain of filters currently used for camera input 

	  /**
	   * Panel whose effect is active; reapplyFilter rebuilds from it and the adjustments menu
	   * fills its rows from it.
	   */
	  EffectPanel currentFilter;
	  /**
	   * Exif orientation constant chosen by rotateControls.
	   */
	  int orientation;
	  
	  /**
	   * Created per recording in startRecording and set to null at the end of stopRecording.
	   */
	  private MovieRecorder recorder;

    /**
     * Stored by onWriterReady when the video writer reports; reset to null at each startRecording.
     */
    GpuMovieWriter movieWriter;

	  
	  String filterName=null;
	  /**
	   * Device orientation snapped to 0, 90, 180 or 270; passed to the movie writer and decides
	   * whether video width and height are swapped.
	   */
	  private int rotation=0;
	  /**
	   * rotation plus the display's offset, mod 360; used to rotate the controls and passed to
	   * photo capture.
	   */
	  private int displayRotation=0;

	  /**
	   * True from the record press until stopRecording; while set, settings, view, share and media
	   * picking are refused and back only shows a warning.
	   */
	  boolean recording=false;
	  String outputPath;
	  MediaPlayer player;
	  
	  /**
	   * Re-read from the play_sounds preference on every resume.
	   */
	  boolean playSounds=true;
	  
	  
	  String photoDirectory;
	  
	  HorizontalScrollView effectsScroll;
	  LinearLayout effectsMenu;
	  LinearLayout effectSettingsMenu;
	  RotateImageView turnButton;
      RotateImageView videoButton;


      /**
       * True while the effect settings rows are shown in place of the effects scroll.
       */
      boolean adjustmentsShown=false;
     
      int zoomLevel=0;
      
      boolean autoFocus=true;

      /**
       * Width in pixels of the default display, looked up through the preview's context.
       */
      private float getScreenWidth(){
          Display display = ((WindowManager) previewView.getContext().getSystemService(Context.WINDOW_SERVICE))
                  .getDefaultDisplay();
          Point size = new Point();
          display.getSize(size);
          return size.x;
      }

      /**
       * Request code 7 (images) or 8 (mp4 videos) is matched in onActivityResult to choose the
       * viewer activity; video picking asks for local content only.
       */
      private void pickMedia(boolean images) {

          Intent pickIntent;
          int REQUEST_CODE = -1;
            if (images){
                pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                REQUEST_CODE = 7;
            }else{
                pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("video/mp4");
                pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                REQUEST_CODE = 8;
            }
         startActivityForResult(pickIntent, REQUEST_CODE );

        }

      /**
       * Snaps to the nearest multiple of 90 by adding 45 and integer dividing: 44 gives 0, 46
       * gives 90, 300 gives 270, and 350 gives 360, which the modulo turns into 0. Both callers
       * filter out ORIENTATION_UNKNOWN (-1) first.
       */
      public static int normalizeRotation(int m){

          //rotate to 0,90,180 or 270
          return (((m+45)/90)*90)%360;
      }

      /**
       * Takes the current orientation from the application at startup. It returns early when the
       * orientation is unknown or when the display rotation has not changed.
       */
      private void applyRotation(){
         int phoneOrientation =  ((CameraApplication) getApplication()).getOrientation();
          if (phoneOrientation == OrientationEventListener.ORIENTATION_UNKNOWN){
              return;
          }
          rotation = normalizeRotation(phoneOrientation);
         // Adds the device-specific offset, wrapped into 0 to 359.
         int newOrientation = (rotation + MediaUtils.getDisplayRotation(this)) % 360;
          if (this.displayRotation == newOrientation){
              return;
          }else{
              this.displayRotation = newOrientation;
              // Startup sets all four buttons with setDegreeInstant, whereas rotateControls uses
              // setDegree for snap and gallery.
              snapButton.setDegreeInstant(displayRotation);
              galleryButton.setDegreeInstant(displayRotation);
              turnButton.setDegreeInstant(displayRotation);
              videoButton.setDegreeInstant(displayRotation);

          }

      }

    /**
     * Its only caller passes displayRotation. Maps the angle to an Exif orientation for photos,
     * then rotates each effect menu thumbnail by a signed angle: 270 is passed as -90, and any
     * value other than 90, 180 or 270 counts as normal with 0.
     */
    private void rotateControls(int degree){


        this.snapButton.setDegree(degree);
        this.galleryButton.setDegree(degree);
        // degree still equals displayRotation here, since reassignment happens only below.
        turnButton.setDegreeInstant(displayRotation);
        videoButton.setDegreeInstant(displayRotation);
        if (degree==90){
            this.orientation=ExifInterface.ORIENTATION_ROTATE_90;
            degree=90;
        }else if (degree==270){
            this.orientation=ExifInterface.ORIENTATION_ROTATE_270;
            degree=-90;
        }else if (degree==180){
            orientation=ExifInterface.ORIENTATION_ROTATE_180;
            degree=180;
        }else{
            this.orientation=ExifInterface.ORIENTATION_NORMAL;
            degree=0;
        }

        // Each menu child must hold a RotateImageView with id menuImage.
        for (int i=0;i<effectsMenu.getChildCount();i++){
            View menuItem=effectsMenu.getChildAt(i);
            RotateImageView iv=menuItem.findViewById(R.id.menuImage);
            iv.setDegree(degree);
        }

    }

	/** A photo when the content resolver types the uri as an image. */
	private boolean isPhoto(Uri uri){
		// A null type, which the resolver returns for uris it cannot type, counts as not a photo,
		// so such uris are viewed and shared as video.
		String type = getContentResolver().getType(uri);
		return type != null && type.startsWith("image/");
	}

	/**
	 * The type is chosen by the content resolver's type for the uri: anything but an image is shared as mp4 video.
	 */
	private void shareMedia(Uri uri){
		try{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            String title="A photo";
			if (isPhoto(uri)){
                shareIntent.setType("image/jpeg");
            }else{
                shareIntent.setType("video/mp4");
                title="A video";
            }

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=gr.fenredor.video");
		     
			  // Any exception while building or starting the share is reported as a toast instead
			  // of propagating.
			  startActivity(Intent.createChooser(shareIntent, "share"));
			}catch(Exception e){
				Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
			}
	}
	
	 /**
	  * Uses the application context and pins the toast to the top of the screen.
	  */
	 private void showToast(String text,int length){
		  Toast toast=Toast.makeText(getApplicationContext(), text, length);
		  toast.setGravity(Gravity.TOP,0,0);
		  toast.show();

	  }

	@Override
	public void reapplyFilter() {
		this.onFilterSelected(currentFilter);
	}

    @Override
    public void onRecordingStopped(MovieWriter writer) {
        Log.e("Stopped",writer.getClass().getName());
    }

    /**
     * Dispatches by view id. Only IllegalStateException is caught and printed; other exceptions
     * propagate.
     */
    public void buttonClicked(final View v){
		try{
			  if (v.getId()==R.id.snap){
				 takePhoto();
			  }else if (v.getId()==R.id.back){
				  this.onBackPressed();
			  }else if (v.getId()==R.id.flash){
				((FlashCameraInput) camera).toggleFlash();
			  }else if (v.getId()==R.id.settings){

				  if (recording){
					  return;
				  }
				  
				     Intent in = new Intent(getApplicationContext(), PrefsActivity.class);
		               startActivity(in);
			  }else if (v.getId()==R.id.adjustments){
				
				  // A second press restores the effects scroll. Otherwise old rows are cleared and
				  // rebuilt from currentFilter each time the panel opens.
				  if (adjustmentsShown){
					  
					  effectSettingsMenu.setVisibility(View.GONE);
					  effectsScroll.setVisibility(View.VISIBLE);
					  adjustmentsShown=false;
					  return;
				  }
				  
				  if (effectSettingsMenu.getChildCount()>0){
					  effectSettingsMenu.removeAllViews();
				  }	
				  
				  currentFilter.addRows(effectSettingsMenu,this);
				 
				  effectsScroll.setVisibility(View.GONE);
				  effectSettingsMenu.setVisibility(View.VISIBLE);
				  
				  adjustmentsShown=true;
				  return;
			  }else if (v.getId()==R.id.turn){

                  
				  turnEnabled =!(turnEnabled);
				  ((CameraInput)camera).setFrontCamera(turnEnabled);
			  }else if (v.getId()==R.id.viewit){
				  if (recording){
					  return;
				  }
				  // Nothing to view until a photo has been saved; lastResultUri is assigned only
				  // in saveBitmap.
				  if (lastResultUri==null){
					  return;
				  }
				  Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  if (isPhoto(lastResultUri)){
					  intent.setDataAndType(lastResultUri, "image/*");
				  }else{
					  intent.setDataAndType(lastResultUri, "video/*");

				  }
				  // Lets the viewing app read the content uri.
				  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				  startActivity(intent);
			  }else if (v.getId()==R.id.share){
				  if (recording){
					  return;
				  }
				  if (lastResultUri!=null){
					 
					  shareMedia(lastResultUri); 
				  }
			  }else if ((v.getId()==R.id.gallery) || v.getId()==R.id.videos){

                  if (recording){
                      return;
                  }


                  if (v.getId()==R.id.gallery){
                      pickMedia(true);
                  }else{
                      pickMedia(false);
                  }

				  
			  }else if (v.getId()==R.id.video){
				
				  // Flipped before startRecording, which sets it again and clears it if the
				  // recorder cannot be created.
				  recording=!recording;
				  
				  if (recording){
					  
					  
					  if (playSounds){
						  // Each sound creates its own MediaPlayer, released when its playback
						  // completes.
						  player=MediaPlayer.create(this, R.raw.open);
						  player.start();
					  player.setOnCompletionListener(MediaPlayer::release);
					  }
					  ((RotateImageView)v).setImageResource(R.drawable.rec);
					  // A fresh output path for every recording; stopRecording later reads it for
					  // the thumbnail and media store entry.
					  outputPath=MediaFiles.newVideoPath(this);
					  startRecording();
					  Toast.makeText(this, "Recording ... press again to stop", Toast.LENGTH_SHORT).show();
				  }else{
					  //Recording stopped via button click

					  stopRecording();
				  }
			  }
				 
		}catch(IllegalStateException e){
			e.printStackTrace();
		}	  
	}
	
	/**
	 * Uri of the last saved photo, used by the view and share buttons.
	 */
	Uri lastResultUri;

	@Override
	public void onPreviewSize(final Camera.Size s){
  		  runOnUiThread(new Runnable() {
  			  @Override
  			  public void run() {
  				 float newWidth=getScreenWidth();
  				  ViewGroup.LayoutParams lp = previewView.getLayoutParams();
  				    lp.width=(int) newWidth;
  				    lp.height=(int) (s.width*(newWidth/s.height));
  				    previewView.setLayoutParams(lp);
  			  }
  		  });
	}

    AudioWriter audioWriter;

    /**
     * Each writer reports here once it is ready. Recording starts only when every expected writer
     * has arrived: the video writer alone, or both video and audio when audioEnabled is set.
     */
    @Override
    public void onWriterReady(MovieWriter writer) {
        if (writer instanceof GpuMovieWriter){
            movieWriter=(GpuMovieWriter) writer;
            movieWriter.setRotation(rotation);
            // rotation is set before the EGL context is shared; overlay is passed as -1.
            previewView.renderWithContext(movieWriter,-1);
        }else{
            //An audio writer...
            audioWriter=(AudioWriter) writer;
        }

        boolean recorderReady=false;

        if (audioEnabled) {
            // If the audio writer reports first, nothing starts until the video writer arrives.
            if (movieWriter != null && audioWriter != null) {
                recorderReady=true;
            }
        }else{
            if (movieWriter != null) {
                recorderReady=true;
            }
        }
        if (recorderReady){
            // Starts the recorder, then lets cameraListener forward frames to the video writer.
            recorder.start();
            cameraListener.startWriting(movieWriter);
        }
    }
	
	/**
	 * Writers are created but not kept here: each reports back through onWriterReady, which stores
	 * it. Clearing both fields first keeps writers from an earlier recording from counting as
	 * ready.
	 */
	public void startRecording(){
        recording = true;
        movieWriter = null;
        audioWriter = null;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.getBoolean("hd_resolution", false);
            try {
                recorder = new MovieRecorder(outputPath);
                // At 90 or 270 the camera's width and height are swapped so the video frame
                // matches the device orientation, e.g. 1280x720 becomes 720x1280.
                if (rotation == 0 || rotation == 180) {
                      new GpuMovieWriter(recorder,this, camera.getWidth(), camera.getHeight(),this);
                } else {
                     new GpuMovieWriter(recorder,this, camera.getHeight(), camera.getWidth(),this);
                }
                if (audioEnabled){
                    new AudioWriter(recorder,this);
                }
                // prepare runs only after every writer has been constructed on this recorder.
                recorder.prepare();
            } catch (IOException e1) {
                // Without a recorder nothing is recorded, so the screen leaves the recording state.
                recording = false;
                videoButton.setImageResource(R.drawable.video);
                showToast("Could not start recording", Toast.LENGTH_LONG);
            }



	}

	boolean firstResume=true;

	/**
	 * Stops frame forwarding, then the recorder, then polls isRunning every 100 ms for at most
	 * about 2 s on the calling thread.
	 */
	public void stopRecording() {
		recording=false;

        Log.e("asking","stopRecording");
        // cameraListener is created only when the camera opened in onCreate.
        cameraListener.stopWriting();

        if (recorder != null) {
            recorder.stop();
        }

        long start = System.currentTimeMillis();
        while (recorder!=null && recorder.isRunning()){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
           
            if (System.currentTimeMillis()>start+2000){
                break;
            }
        }

        recorder = null;

       videoButton.setImageResource(R.drawable.video);
		if (playSounds){
        player=MediaPlayer.create(this, R.raw.success);
        player.start();
        player.setOnCompletionListener(MediaPlayer::release);
	    }

        // Thumbnail and media store insertion run even if the wait timed out; any failure is only
        // printed, and ResultActivity is then not opened.
        try {
            final Bitmap img = ThumbnailUtils.createVideoThumbnail(outputPath,
                    MediaStore.Images.Thumbnails.MICRO_KIND);

            Uri uri = MediaFiles.insertVideoToMediaStore(outputPath, this);

            Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
            // The uri returned by the media store is passed under "path", together with a micro
            // thumbnail under "thumb".
            intent.putExtra("path", uri);
            intent.putExtra("thumb", img);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}

	@Override
	public void onFilterSelected(EffectPanel effectPanel){
		this.currentFilter=effectPanel;
		//We have to rebuild the current filter chain
		pipeline.pauseRendering();


		if (activeChain==null){
			camera.removeTarget(this.cameraListener);
		}else{
			camera.removeTarget(activeChain);//Remove old chain
			activeChain.removeTarget(this.cameraListener);
			activeChain.removeTarget(this.filterListener);
            pipeline.scheduleRelease(activeChain);
		}

		this.activeChain =effectPanel.createEffect(this);
		// The panel's key is kept in filterName.
		this.filterName=effectPanel.getKey();
		activeChain.addTarget(this.cameraListener);
        activeChain.addTarget(this.filterListener);

		this.camera.addTarget(activeChain);
		
		pipeline.startRendering();
		previewView.requestRender();

	}

    String fileNamePrefix="camerart";

    @Override
    public void onWriterFinished(MovieWriter writer) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });

    }

    /**
     * A null bitmap is ignored. On success lastResultUri points at the saved photo; on failure it
     * keeps its previous value and the error message is shown.
     */
    public void saveBitmap(final Bitmap b) {
        if (b != null) {

            String photoPath = MediaFiles.newPhotoPath(this);

            try {
                lastResultUri = MediaFiles.saveBitmap(photoPath, b, this);
                Toast.makeText(this, "Saved to media Gallery, file:" + photoPath, Toast.LENGTH_SHORT).show();

            } catch (Exception e1) {

                Toast.makeText(this, "ERROR saving to Gallery: " + e1.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode==ShopActivity.RESULT_CHANGED){
            this.recreate();
		}
		  if (resultCode == RESULT_OK)
	        {
			  Uri selected;
			  Intent intent;
			  if (requestCode==7){
				  selected = data.getData();
				  intent = new Intent(getApplicationContext(), ImageviewActivity.class);
			  }else if (requestCode==8){
				  selected = data.getData();
				  intent = new Intent(this, VideoActivity.class);
			  }else{
				  return;
			  }
			  intent.putExtra("uri", selected);
			  startActivity(intent);
	        }
	        
	}

	@Override
	public void onBackPressed() {

		if (adjustmentsShown){
			effectSettingsMenu.setVisibility(View.GONE);
			effectsScroll.setVisibility(View.VISIBLE);
			adjustmentsShown=false;
			return;
		}else if (recording){
			showToast("Stop recording first",Toast.LENGTH_LONG);
			
		}else{

            if (PurchaseManager.getInstance().adsEnabled()
                    && getFragmentManager().getBackStackEntryCount()<=0 && ProductManager.getInstance().select(Product.EXIT).prepare(this).show(this)) {

            }else{
                super.onBackPressed();
            }


		}
	}

    /**
     * When true, startRecording creates an AudioWriter and onWriterReady waits for it as well.
     */
    boolean audioEnabled =true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);

        // A failing rate reminder must not block the camera screen, so errors are only printed.
        try{
            RateAppHelper.checkRateReminder(this);
        }catch (Exception e){
            e.printStackTrace();
        }

	   ((CameraApplication)this.getApplication()).addOrientationCallback(orientationCallback);

	   effectsMenu=findViewById(R.id.effects_menu);

	   effectSettingsMenu=findViewById(R.id.effect_settings);
	   effectsScroll=findViewById(R.id.effects_scroll);
	   
	   previewView=findViewById(R.id.preview);

       // A second GL view, hidden with alpha 0, given to FilterController for building the effect
       // menu.
       FastImageProcessingView menuView=findViewById(R.id.menu);

       menuView.setAlpha(0);

       Bitmap background = BitmapLoader.decodeResource(this, R.drawable.item, Bitmap.Config.ARGB_8888);
       FilterController controller=new FilterController(this,true,background,menuView);
       controller.start(effectsMenu);

       final float screenWidth = getScreenWidth();

       final boolean isWide=screenWidth>1000;

       final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
       // The saved hd_video value wins; only when none exists is it stored as true for screens
       // wider than 1000 px, e.g. false at 720 px.
       prefs.edit().putBoolean("hd_video",prefs.getBoolean("hd_video",isWide)).commit();


        
        
        turnButton=findViewById(R.id.turn);
        snapButton=findViewById(R.id.snap);
        galleryButton=findViewById(R.id.gallery);
        videoButton=findViewById(R.id.video);
        

		pipeline=new FilterPipeline();
		previewView.setPipeline(pipeline);
		
		boolean success=true;
    	
	   	//Lets create our input source, a camera feed to be precise
	   	try{
            this.camera = new FlashCameraInput(previewView,this);

	   	}catch(Throwable e){
	   		success=false;
	   		  AlertDialog ad=new AlertDialog.Builder(CameraActivity.this).create();

               ad.setTitle("Could not connect to the camera");
               ad.setMessage("It seems that some other application is using the camera, please kill all other camera applications before using our app");

               ad.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.yes), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       CameraActivity.this.finish();
                        return;
                   }
               });

               ad.setIcon(android.R.drawable.ic_dialog_alert);
               ad.show();

	   	}

		if (success){
            if (getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT) {

                camera.setOrientation(1);
            }

            this.photoDirectory= MediaFiles.newPhotoPath(this);

            this.cameraListener=new CameraListener(pipeline);
            this.filterListener=new FilterListener(this);

            // The starting effect is the "normal" lookup panel, built with getEffect rather than
            // createEffect.
            this.currentFilter =new LevelEffectPanel(this,R.drawable.lookup,"normal");

            activeChain= this.currentFilter.getEffect();
            activeChain.addTarget(this.cameraListener);
            activeChain.addTarget(this.filterListener);

            // The chain is wired to the camera before the camera is added to the pipeline and
            // rendering starts.
            camera.addTarget(activeChain);

            pipeline.addSource(camera);
            pipeline.startRendering();

            // Every touch on the preview goes to the camera input; errors are printed and the
            // event is always consumed.
            previewView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{

                        ((CameraInput) camera).handleTouch(event);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });
       }

        // Runs even if the camera failed, so the buttons get their initial rotation.
        applyRotation();

	}

	@Override
	protected void onDestroy() {
		((CameraApplication) getApplication()).removeOrientationCallback(orientationCallback);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
		   takePhoto();
		   return false;
	   }else if (keyCode==KeyEvent.KEYCODE_VOLUME_UP){
		   takePhoto();
		   return false;
	   }else if (keyCode==KeyEvent.KEYCODE_BACK){
           onBackPressed();
		   return false;
	   }
	  return true;
	}

	@Override
	public void onPause() {		
		super.onPause();

        if (camera!=null){
           ((CameraInput) camera).releaseCamera();
        }

        if (recording){
               stopRecording();
        }

	}

	@Override
	public void onResume() {		
		super.onResume();
        try{
            if (camera!=null){
				((CameraInput) camera).requestRender();
            }

            pipeline.startRendering();
            previewView.requestRender();
        }catch (Throwable t){
            finish();
        }

		playSounds=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("play_sounds", true);

        firstResume =false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On regaining focus, hides the system bars in sticky immersive mode and restarts
		// rendering.
		super.onWindowFocusChanged(hasFocus);
		  if (hasFocus){
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
		      | View.SYSTEM_UI_FLAG_FULLSCREEN 
		      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
               pipeline.startRendering();
               previewView.requestRender();
		  }
	}

    /**
     * Passes displayRotation so the captured photo can be rotated to match the device.
     */
    public void takePhoto(){
        this.filterListener.capture(displayRotation);
        if (playSounds){
            player=MediaPlayer.create(this, R.raw.shutter);
            player.start();
            player.setOnCompletionListener(MediaPlayer::release);
        }
    }
	
	/**
	 * Same snapping as applyRotation, but rotates the controls through rotateControls; returns
	 * early when the combined angle is unchanged. E.g. a device angle of 80 with a display offset
	 * of 90 gives rotation 90 and displayRotation 180.
	 */
	private CameraApplication.OrientationCallback orientationCallback=new CameraApplication.OrientationCallback() {
		
		@Override
		public void onDeviceOrientationChanged(int orientation) {
			if (orientation==OrientationEventListener.ORIENTATION_UNKNOWN){
				return;
			}
			rotation = normalizeRotation(orientation);
			int newOrientation = (rotation + MediaUtils.getDisplayRotation(CameraActivity.this)) % 360;
			if (displayRotation == newOrientation) return;
			displayRotation = newOrientation;
			rotateControls(displayRotation);

			
		}
	};




}
