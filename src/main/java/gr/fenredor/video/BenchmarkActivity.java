/*
 * Applies a fixed list of effect panels, one after another, to a single bitmap and logs the total
 * elapsed time. onCreate wires image source to effect chain to capture listener and requests the
 * first render through a default NormalEffectPanel chain. Each time the capture reports a finished
 * bitmap, onProcessingFinished shows it and calls runNextFilter, which swaps in the next panel's
 * effect and requests one more render. So each finished frame drives the next swap until the list
 * is exhausted; then the last chain is detached and the duration is logged.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import app.effects.panel.EffectPanel;
import app.effects.panel.LevelEffectPanel;
import app.effects.panel.NormalEffectPanel;

import app.render.BitmapInput;
import app.render.FramebufferRenderer;

import rendering.FilterPipeline;

import filter.EffectFilter;

import project.android.imageprocessing.FastImageProcessingView;

import capture.BitmapCapture;

public class BenchmarkActivity extends Activity implements BitmapCapture.Callback{
	
 
	/**
	 * The GL view is made fully transparent in onCreate, so results are seen only through
	 * previewImage.
	 */
	private FastImageProcessingView previewView;
  
	 //The image source which provides the image to be processed
	private FramebufferRenderer imageSource;
	
	//This class links a number of filters into a pipeline and provides the output to the android ui
	private FilterPipeline pipeline;
	 /**
	  * Shows each captured bitmap; updated through runOnUiThread from onProcessingFinished.
	  */
	 ImageViewTarget previewImage;
	 
	  /**
	   * Panels to benchmark, filled in onCreate and visited in insertion order by filterIndex.
	   */
	  ArrayList<EffectPanel> filters=new  ArrayList<EffectPanel>();
	  /**
	   * Effect currently attached between imageSource and benchmarkListener; replaced and handed
	   * to scheduleRelease on each step.
	   */
	  private EffectFilter filterChain=null;
	 
	  String currentName=null;
	  EffectPanel currentFilter=new NormalEffectPanel(this);

    private void runNextFilter(){
        // The first frame comes from the default NormalEffectPanel chain; then every entry of the
        // list runs in order, starting with the first.
        if (filterIndex < filters.size()){
            currentFilter=filters.get(filterIndex++);
            // Rewiring happens between pauseRendering and startRendering: the old chain is
            // detached from both its input and the listener before it is handed to the pipeline
            // for release.
            pipeline.pauseRendering();
            imageSource.removeTarget(filterChain);
            filterChain.removeTarget(benchmarkListener);
            pipeline.scheduleRelease(filterChain);
            filterChain = currentFilter.getEffect();
            filterChain.addTarget(benchmarkListener);
            imageSource.addTarget(filterChain);
            pipeline.startRendering();
            // Each step renders one frame on demand; the next step is triggered by
            // onProcessingFinished, not by a timer.
            previewView.requestRender();
        }else{
            // List exhausted: the last chain is detached and nothing new is attached, so no
            // further frame reaches benchmarkListener and the chain of callbacks ends here.
            pipeline.pauseRendering();
            imageSource.removeTarget(filterChain);
            filterChain.removeTarget(benchmarkListener);
            pipeline.scheduleRelease(filterChain);
            // Covers the default chain's frame plus every list entry, measured from just after the
            // panels were built in onCreate; logged at error level under the tag DURATION.
            Log.e("DURATION",""+(System.currentTimeMillis()-startTime));
        }
    }


    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {		
		super.onPause();
	}

	@Override
	public void onResume() {		
		super.onResume();

	}

    /**
     * Empty override: the back button does nothing while this activity is shown.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Receives processed frames and reports each finished bitmap to this activity through
     * onProcessingFinished.
     */
    private BitmapCapture benchmarkListener;
	/**
	 * Next position in filters; starts at 0, so the first list entry runs right after the default
	 * chain.
	 */
	int filterIndex;
    long startTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.benchmark_layout);
		previewView=findViewById(R.id.preview);
		pipeline=new FilterPipeline();
		previewView.setPipeline(pipeline);
        previewView.setAlpha(0);
		previewImage=findViewById(R.id.image);
		// Any exception from BitmapInput is swallowed and leaves imageSource null, which the check
		// below turns into a toast and finish.
		try{
			imageSource=new BitmapInput(previewView,this, R.drawable.lookup);
		}catch(Exception e){
			
		}
		if (imageSource==null){
			Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		// Sizes the GL view to the bitmap's pixel dimensions so frames are rendered at source
		// size.
		ViewGroup.LayoutParams lp = previewView.getLayoutParams();
	    lp.height=imageSource.getHeight();
	    lp.width=imageSource.getWidth();
	    previewView.setLayoutParams(lp);

        benchmarkListener=new BitmapCapture(this);

		// The first chain comes from the default NormalEffectPanel, not from the list.
		filterChain = currentFilter.getEffect();

		// The source is registered with the pipeline, then the chain is wired source to effect to
		// capture before rendering starts.
		pipeline.addSource(imageSource);
        imageSource.addTarget(filterChain);
        filterChain.addTarget(benchmarkListener);

		pipeline.startRendering();

		 // Each panel is built from a drawable and a key; they run in the order added here.
		 filters.add(new LevelEffectPanel(this,R.drawable.lookup,"normal"));
		 filters.add(new LevelEffectPanel(this,R.drawable.amatorka,"ama"));
		 filters.add(new LevelEffectPanel(this,R.drawable.splash,"splash"));
		 filters.add(new LevelEffectPanel(this,R.drawable.moon,"moon"));
		 filters.add(new LevelEffectPanel(this,R.drawable.retro,"retro"));
		 filters.add(new LevelEffectPanel(this,R.drawable.peach,"peach"));
		 filters.add(new LevelEffectPanel(this,R.drawable.vintage,"vintage"));
		 filters.add(new LevelEffectPanel(this,R.drawable.rising,"rising"));
		 filters.add(new LevelEffectPanel(this,R.drawable.moody,"moody"));
		 filters.add(new LevelEffectPanel(this,R.drawable.vienna,"vienna"));
		 filters.add(new LevelEffectPanel(this,R.drawable.spring,"spring"));
		 filters.add(new LevelEffectPanel(this,R.drawable.airy,"airy"));
		 filters.add(new LevelEffectPanel(this,R.drawable.stage,"stage"));
		 filters.add(new LevelEffectPanel(this,R.drawable.pool,"pool"));
		 filters.add(new LevelEffectPanel(this,R.drawable.drama,"drama"));
		 
		 filters.add(new LevelEffectPanel(this,R.drawable.athens,"juno"));
		 filters.add(new LevelEffectPanel(this,R.drawable.worn,"worn"));
		 filters.add(new LevelEffectPanel(this,R.drawable.rome,"rome"));

		 filters.add(new LevelEffectPanel(this,R.drawable.glamour,"glam"));
		 filters.add(new LevelEffectPanel(this,R.drawable.lisbon,"lisbon"));
		 filters.add(new LevelEffectPanel(this,R.drawable.berlin,"berlin"));
		 filters.add(new LevelEffectPanel(this,R.drawable.high,"high"));
		 filters.add(new LevelEffectPanel(this,R.drawable.hard,"hard"));
		 filters.add(new LevelEffectPanel(this,R.drawable.love,"love"));
		 filters.add(new LevelEffectPanel(this,R.drawable.shy,"shy"));

		 filters.add(new LevelEffectPanel(this,R.drawable.capri,"capri"));
		 filters.add(new LevelEffectPanel(this,R.drawable.choco,"choco"));
		 filters.add(new LevelEffectPanel(this,R.drawable.dream,"dream"));
		 filters.add(new LevelEffectPanel(this,R.drawable.style,"style"));
		 filters.add(new LevelEffectPanel(this,R.drawable.grunge,"grunge"));
		 filters.add(new LevelEffectPanel(this,R.drawable.noon,"noon"));
		 filters.add(new LevelEffectPanel(this,R.drawable.horror,"horror"));
		 filters.add(new LevelEffectPanel(this,R.drawable.ice,"ice"));

		 filters.add(new LevelEffectPanel(this,R.drawable.sparta,"sparta"));
		 filters.add(new LevelEffectPanel(this,R.drawable.lomo,"lomo"));
		 filters.add(new LevelEffectPanel(this,R.drawable.matte,"matte"));
		 filters.add(new LevelEffectPanel(this,R.drawable.mix,"mix"));
		 filters.add(new LevelEffectPanel(this,R.drawable.vulcan,"vulcan"));
		 filters.add(new LevelEffectPanel(this,R.drawable.enigma,"enigma"));
		 filters.add(new LevelEffectPanel(this,R.drawable.venus,"venus"));
		 filters.add(new LevelEffectPanel(this,R.drawable.old,"old"));

		 filters.add(new LevelEffectPanel(this,R.drawable.park,"park"));
		 filters.add(new LevelEffectPanel(this,R.drawable.vivid,"vivid"));
		 filters.add(new LevelEffectPanel(this,R.drawable.warm,"warm"));
		 filters.add(new LevelEffectPanel(this,R.drawable.winter,"winter"));
		 filters.add(new LevelEffectPanel(this,R.drawable.wish,"wish"));
		 filters.add(new LevelEffectPanel(this,R.drawable.envy,"envy"));

         // Timing starts after all panels are constructed, so their setup is not counted;
         // requestRender triggers the first frame through the default chain.
         startTime=System.currentTimeMillis();
         previewView.requestRender();

	 }

	@Override
	public void onProcessingFinished(final Bitmap img) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewImage.setImageBitmap(img);
            }
        });

        this.runNextFilter();

	}



}
