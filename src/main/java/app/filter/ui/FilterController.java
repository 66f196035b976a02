/*
 * Builds a row of preview thumbnails, one per effect panel, by running a single bitmap through
 * each filter in turn. The constructor connects the view, pipeline, bitmap input and capture
 * target, and fills items. Premium users get extra panels. start() attaches the first filter and
 * requests a render. Each finished capture arrives in onProcessingFinished, which adds a thumbnail
 * on the UI thread and calls showNextFilter to swap in the next filter and render again. This
 * chain handles one filter at a time until items runs out. The context must be an Activity that
 * also implements FilterSelectListener.
 */
package app.filter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.effects.panel.EffectPanel;
import app.effects.panel.LevelEffectPanel;
import app.effects.panel.PurchaseEffectPanel;
import app.render.BitmapInput;

import capture.BitmapCapture;
import filter.EffectFilter;
import rendering.FilterPipeline;
import store.PurchaseManager;

import gr.fenredor.billing.ShopActivity;
import gr.fenredor.video.R;
import gr.fenredor.video.RotateImageView;

import java.util.ArrayList;

import project.android.imageprocessing.FastImageProcessingView;

public class FilterController implements BitmapCapture.Callback {


	/**
	 * Order here is the order the thumbnails appear in the container, since each one is appended
	 * as its capture finishes.
	 */
	ArrayList<EffectPanel> items;
	EffectPanel currentItem;


	/**
	 * The single filter wired between imageSource and bitmapCapture; it stays null until start()
	 * runs.
	 */
	EffectFilter currentFilter;
	private BitmapCapture bitmapCapture;
	private LayoutInflater inflater;
	private FastImageProcessingView view;
	/**
	 * Position of currentItem in items; start() resets it to 0 and showNextFilter advances it by
	 * one per capture.
	 */
	int index = 0;
	BitmapInput imageSource;
	/**
	 * Set by start(); the thumbnail buttons added from the capture callbacks all go into this
	 * layout, so start() must run before any capture.
	 */
	LinearLayout container;
	private FilterPipeline pipeline;

	FilterSelectListener listener;

	Context context;



	/**
	 * The view gets the pipeline before the input is created on it, and the capture target passes
	 * this object as its callback, so finished renders come back to onProcessingFinished.
	 */
	public FilterController(Context context, boolean loadAll, Bitmap bitmap, FastImageProcessingView mainView) {
		this.context=context;
		items = new ArrayList<EffectPanel>();
		pipeline = new FilterPipeline();

		view = mainView;
		view.setPipeline(pipeline);
		imageSource = new BitmapInput(view, bitmap);
		bitmapCapture = new BitmapCapture(this);



		// Registering the bitmap input as the pipeline's source gives every filter attached later
		// the same image to render.
		pipeline.addSource(imageSource);

		// The first entry is the one start() renders, so its thumbnail always comes first.
		items.add(new LevelEffectPanel(context,R.drawable.lookup,"normal"));

		items.add(new LevelEffectPanel(context,R.drawable.amatorka,"ama"));

		items.add(new LevelEffectPanel(context,R.drawable.splash,"splash"));

		items.add(new LevelEffectPanel(context,R.drawable.moon,"moon"));

		items.add(new LevelEffectPanel(context,R.drawable.retro,"retro"));

		items.add(new LevelEffectPanel(context,R.drawable.peach,"peach"));

		items.add(new LevelEffectPanel(context,R.drawable.vintage,"vintage"));

		items.add(new LevelEffectPanel(context,R.drawable.rising,"rising"));

		items.add(new LevelEffectPanel(context,R.drawable.moody,"moody"));
		items.add(new LevelEffectPanel(context,R.drawable.vienna,"vienna"));
		items.add(new LevelEffectPanel(context,R.drawable.spring,"spring"));
		items.add(new LevelEffectPanel(context,R.drawable.airy,"airy"));
		items.add(new LevelEffectPanel(context,R.drawable.stage,"stage"));
		items.add(new LevelEffectPanel(context,R.drawable.pool,"pool"));
		items.add(new LevelEffectPanel(context,R.drawable.drama,"drama"));
		items.add(new LevelEffectPanel(context,R.drawable.athens,"juno"));
		items.add(new LevelEffectPanel(context,R.drawable.worn,"worn"));
		items.add(new LevelEffectPanel(context,R.drawable.rome,"rome"));
		items.add(new LevelEffectPanel(context,R.drawable.glamour,"glam"));
		items.add(new LevelEffectPanel(context,R.drawable.lisbon,"lisbon"));
		items.add(new LevelEffectPanel(context,R.drawable.berlin,"berlin"));


		items.add(new LevelEffectPanel(context,R.drawable.high,"high"));
		items.add(new LevelEffectPanel(context,R.drawable.hard,"hard"));
		items.add(new LevelEffectPanel(context,R.drawable.love,"love"));
		items.add(new LevelEffectPanel(context,R.drawable.shy,"shy"));
		items.add(new LevelEffectPanel(context,R.drawable.capri,"capri"));

		// Premium is read once, here; the base list has 26 panels and premium adds 21, giving 47
		// thumbnails instead of 26.
		if(PurchaseManager.getInstance().isPremium()) {
			items.add(new LevelEffectPanel(context, R.drawable.choco, "choco"));
			items.add(new LevelEffectPanel(context, R.drawable.dream, "dream"));
			items.add(new LevelEffectPanel(context, R.drawable.style, "style"));
			items.add(new LevelEffectPanel(context, R.drawable.grunge, "grunge"));
			items.add(new LevelEffectPanel(context, R.drawable.noon, "noon"));
			items.add(new LevelEffectPanel(context, R.drawable.horror, "horror"));
			items.add(new LevelEffectPanel(context, R.drawable.ice, "ice"));
			items.add(new LevelEffectPanel(context, R.drawable.sparta, "sparta"));
			items.add(new LevelEffectPanel(context, R.drawable.lomo, "lomo"));
			items.add(new LevelEffectPanel(context, R.drawable.matte, "matte"));
			items.add(new LevelEffectPanel(context, R.drawable.mix, "mix"));
			items.add(new LevelEffectPanel(context, R.drawable.vulcan, "vulcan"));
			items.add(new LevelEffectPanel(context, R.drawable.enigma, "enigma"));
			items.add(new LevelEffectPanel(context, R.drawable.venus, "venus"));
			items.add(new LevelEffectPanel(context, R.drawable.old, "old"));
			items.add(new LevelEffectPanel(context, R.drawable.park, "park"));
			items.add(new LevelEffectPanel(context, R.drawable.vivid, "vivid"));
			items.add(new LevelEffectPanel(context, R.drawable.warm, "warm"));
			items.add(new LevelEffectPanel(context, R.drawable.winter, "winter"));
			items.add(new LevelEffectPanel(context, R.drawable.wish, "wish"));
			items.add(new LevelEffectPanel(context, R.drawable.envy, "envy"));

		}


		// Throws ClassCastException if the context does not implement FilterSelectListener, so
		// construction fails early rather than on the first tap.
		listener= (FilterSelectListener)context;

		inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



	}


	// Moves on to the next filter preview; after the last one the "more" button is added if not premium.
	private void showNextFilter(){
		// With 26 items, the capture for index 25 moves index to 26, which is not below the size,
		// so the else branch ends the chain.
		index++;
		if (index < items.size()) {

			currentItem = items.get(index);

			// The old filter is detached from both the input and the capture target and released
			// before the next one is wired in, so only one filter feeds bitmapCapture at a time.
			pipeline.pauseRendering();
			imageSource.removeTarget(currentFilter);
			currentFilter.removeTarget(bitmapCapture);
			pipeline.scheduleRelease(currentFilter);

			currentFilter = currentItem.getEffect();
			currentFilter.addTarget(bitmapCapture);
			imageSource.addTarget(currentFilter);
			pipeline.startRendering();


			// The new render reaches bitmapCapture, whose callback returns to
			// onProcessingFinished, so each call here schedules the next step.
			view.requestRender();
		}else{
			// Same teardown as a swap but with no new filter attached, so no further capture
			// arrives and the chain stops.
			pipeline.pauseRendering();
			imageSource.removeTarget(currentFilter);
			currentFilter.removeTarget(bitmapCapture);
			pipeline.scheduleRelease(currentFilter);

			// The preview surface is hidden once every thumbnail has been produced.
			view.setVisibility(View.GONE);
			if (!PurchaseManager.getInstance().isPremium() )
				addFilterButton(container, new PurchaseEffectPanel(context,"more"), null);

		}
	}

	@Override
	public void onProcessingFinished(final Bitmap bitmap) {

		// Rendering is paused at once so no further frame reaches the capture while the UI thread
		// is still adding this thumbnail.
		pipeline.pauseRendering();

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The button must be added before showNextFilter replaces currentItem; in the
				// reverse order, the bitmap would be labelled with the next panel's key.
				addFilterButton(container, currentItem, bitmap);
				showNextFilter();
			}
		});

	}


	/**
	 * Purchase panels show a fixed drawable, and tapping one opens the shop for a result; other
	 * panels show the captured bitmap and pass the panel to the listener on tap. Bitmap may be
	 * null only for the purchase case.
	 */
	public void addFilterButton(LinearLayout container,final EffectPanel effect,Bitmap bitmap) {

			View buttonLayout = inflater.inflate(R.layout.action_layout, container, false);
			



		RotateImageView image=buttonLayout.findViewById(R.id.menuImage);
			
			if(effect instanceof PurchaseEffectPanel)
				image.setImageResource(R.drawable.buy);
			else
				image.setImageBitmap(bitmap);
			
			image.setClickable(true);
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						if(effect instanceof PurchaseEffectPanel){
							Intent intent = new Intent(context,ShopActivity.class);
							((Activity)context).startActivityForResult(intent,ShopActivity.REQUEST_CODE);
						}
						else
						listener.onFilterSelected(effect);
				}
			});

		TextView text=buttonLayout.findViewById(R.id.textfilter);
		// The label is the panel key in upper case, e.g. "vintage" becomes "VINTAGE".
		text.setText(effect.getKey().toUpperCase());



		// Inserting at the current child count appends, which keeps thumbnails in capture order.
		container.addView(buttonLayout, container.getChildCount());
	}


	/**
	 * Starts the thumbnail chain from the first panel; items always holds at least the 26 base
	 * panels, so get(0) cannot fail.
	 */
	public void start(LinearLayout pluginsContainer) {
		index=0;
		container=pluginsContainer;
		currentItem = items.get(index);

		currentFilter = currentItem.getEffect();
		currentFilter.addTarget(bitmapCapture);
		imageSource.addTarget(currentFilter);
		pipeline.startRendering();

		view.requestRender();
	}








}
