/*
 * Decodes the photo behind the intent's "uri" extra and renders it through a chain of BitmapInput,
 * the current EffectFilter and a CameraListener that draws to the preview view. A FilterController
 * fills the effect menu, and choosing an entry calls onFilterSelected, which replaces the middle
 * of the chain. The adjustments button swaps the menu for the current panel's rows.
 */
package gr.fenredor.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.effects.panel.EffectPanel;
import app.effects.panel.NormalEffectPanel;
import app.filter.ui.FilterController;
import app.filter.ui.FilterSelectListener;
import app.render.BitmapInput;

import filter.EffectFilter;

import gr.fenredor.billing.ShopActivity;

import gr.fenredor.output.ImageProcessingView;

import listeners.CameraListener;

import rendering.FilterPipeline;

import java.io.InputStream;

import project.android.imageprocessing.FastImageProcessingView;

/**
 * Shows a picked photo through the selected filter, with the effect menu and the adjustments.
 */
public class ImageviewActivity extends Activity implements FilterSelectListener {

	private ImageProcessingView previewView;
	private FilterPipeline filterPipeline;
	private EffectFilter filterChain;
	private BitmapInput imageSource;
	private CameraListener screen;

	EffectPanel effectsController;
	LinearLayout effectsMenu;
	LinearLayout effectSettings;
	HorizontalScrollView effectsScroll;
	/**
	 * True while the adjustment rows replace the effect menu; buttonClicked and onBackPressed both
	 * read and clear it.
	 */
	boolean settingsOpen = false;

	public void buttonClicked(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else if (v.getId() == R.id.adjustments) {
			if (settingsOpen) {
				effectSettings.setVisibility(View.GONE);
				effectsScroll.setVisibility(View.VISIBLE);
				settingsOpen = false;
			} else {
				// The rows are rebuilt from the current panel on each opening, so a panel chosen
				// since then shows its own rows.
				effectSettings.removeAllViews();
				effectsController.addRows(effectSettings, this);
				effectsScroll.setVisibility(View.GONE);
				effectSettings.setVisibility(View.VISIBLE);
				settingsOpen = true;
			}
		}
	}

	/**
	 * Swaps the active effect in the preview pipeline
	 */
	@Override
	public void onFilterSelected(EffectPanel filterItem) {
		effectsController = filterItem;
		// Rendering is paused while the old filter is unhooked from its source and the screen, and
		// the old filter is handed to the pipeline to be freed.
		filterPipeline.pauseRendering();
		imageSource.removeTarget(filterChain);
		filterChain.removeTarget(screen);
		filterPipeline.scheduleRelease(filterChain);

		// The new filter is wired in the same order as in onCreate: the screen becomes its target
		// first, then it becomes the source's target.
		filterChain = effectsController.createEffect(this);
		filterChain.addTarget(screen);
		imageSource.addTarget(filterChain);
		filterPipeline.startRendering();
		previewView.requestRender();
	}

	public void refreshPreview() {
		previewView.requestRender();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the adjustment rows and leaves only when the menu shows.
		if (settingsOpen) {
			effectSettings.setVisibility(View.GONE);
			effectsScroll.setVisibility(View.VISIBLE);
			settingsOpen = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request ending with the shop's RESULT_CHANGED rebuilds the activity, so onCreate
		// runs again with the same intent.
		if (resultCode == ShopActivity.RESULT_CHANGED) {
			recreate();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_layout);

		effectsMenu = findViewById(R.id.effects_menu);
		effectSettings = findViewById(R.id.effect_settings);
		effectsScroll = findViewById(R.id.effects_scroll);
		previewView = findViewById(R.id.preview);
		FastImageProcessingView menuPreview = findViewById(R.id.menu);
		menuPreview.setAlpha(0);

		Bitmap photo = null;
		try {
			// A missing extra, an unreadable uri or an undecodable stream all leave photo null,
			// which closes the activity.
			InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra("uri"));
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (photo == null) {
			Toast.makeText(this, "could not load image", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The preview keeps the photo's shape at the screen's width.
		ViewGroup.LayoutParams params = previewView.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1080-pixel screen and a 4000x3000
		// photo give 1080*3000/4000 = 810.
		params.height = getResources().getDisplayMetrics().widthPixels * photo.getHeight() / photo.getWidth();
		previewView.setLayoutParams(params);

		filterPipeline = new FilterPipeline();
		previewView.setPipeline(filterPipeline);

		new FilterController(this, true, ThumbnailUtils.extractThumbnail(photo, 96, 96), menuPreview).start(effectsMenu);

		imageSource = new BitmapInput(previewView, photo);
		screen = new CameraListener(filterPipeline);
		effectsController = new NormalEffectPanel(this);
		filterChain = effectsController.getEffect();
		filterChain.addTarget(screen);
		imageSource.addTarget(filterChain);

		filterPipeline.addSource(imageSource);
		filterPipeline.startRendering();
		previewView.requestRender();
	}
}
