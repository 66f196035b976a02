/*
 * Base for effect panels whose rows are slider controls bound to an EffectFilter. Subclasses
 * supply the filter and a key, and implement addRows to append rows to a LinearLayout.
 * createSeekRow builds one row for a parameter key: it chooses the two end icons and the range,
 * seeds the bar from the filter, and then attaches a listener. That listener writes each new
 * progress value into the same filter object and asks the host activity to redraw its preview. The
 * row keeps no copy of the value; the filter holds the only state shared between the row and the
 * panel.
 */
package app.effects.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import effect.EffectKeys;
import filter.EffectFilter;
import gr.fenredor.video.ImageviewActivity;
import gr.fenredor.video.R;
import gr.fenredor.video.VideoActivity;

/**
 * The base class never assigns effect or key itself, so getEffect and getKey return null until a
 * subclass constructor sets them.
 */
public abstract class EffectPanel {

    /**
     * Filter edited by this panel's rows; each of the shown subclasses assigns it during
     * construction.
     */
    protected EffectFilter effect;
    /**
     * Drawable resource id for the panel's icon; it stays 0 unless a subclass sets it, as
     * PurchaseEffectPanel does.
     */
    protected int iconRes;
    /**
     * Panel identifier, set by subclasses either to a fixed "normal" or to a value given by the
     * caller.
     */
    protected String key;

    public EffectFilter getEffect(){
        return effect;
    }

    public String getKey(){
        return key;
    }

    /**
     * The default hook returns null and stores nothing; subclasses override it to build their own
     * filter, and some of them also assign the field inside it.
     */
    public EffectFilter createEffect(Context context) {
        return null;
    }

    /**
     * Appends this panel's controls to parent; host is passed on to createSeekRow so the listeners
     * can refresh its preview.
     */
    public abstract void addRows(LinearLayout parent, Activity host);

    /**
     * item must be non-null because it is compared with equals. The effect parameter shadows the
     * field, so the row drives whichever filter the caller passes, not necessarily this.effect.
     */
    public View createSeekRow(final String item, final Activity activity, final EffectFilter effect)
    {
        // Inflating with a null root and attachToRoot false returns a detached row whose root
        // layout_ attributes are not applied; the caller's addView then gives it default layout
        // params.
        LinearLayout primary = (LinearLayout) ((LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seekbar, null, false);
        // The ids seekLine, seekleft and seekright must exist in the seekbar layout, otherwise
        // findViewById returns null and the following calls throw.
        SeekBar primaryseekbar = primary.findViewById(R.id.seekLine);
        ImageView leftimage = primary.findViewById(R.id.seekleft);
        ImageView rightimage = primary.findViewById(R.id.seekright);
        SeekBar.OnSeekBarChangeListener listener = null;
        // Each branch sets the end icons, seeds progress from the filter and sets the range.
        // Maxima: saturation, shadows, exposure, brightness, gamma, vignette and highlights 10;
        // levels and contrast 20; hue 62; level steps 5.
        if (item.equals(EffectKeys.SATURATION)) {
            leftimage.setImageResource(R.drawable.saturation_1);
            rightimage.setImageResource(R.drawable.saturation_2);
            // setProgress runs before setMax, so the value is first clamped to the bar's current
            // max and then lowered by setMax if it is above 10. For example, a stored 15 ends as
            // 10, 7 stays 7 and a negative value shows as 0; the int cast drops any fraction.
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            // A new listener is made per row and captures item, activity and effect, so these live
            // as long as the row's SeekBar holds the listener.
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Every change, whether or not fromUser is set, stores the raw progress step
                    // as the parameter with no scaling; dragging to 4 stores 4.
                    effect.setParameter(
                            item, progress);
                    // The host's type is checked so one row works in either activity; a host of
                    // any other type gets its filter changed but no redraw.
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }
                    if (activity instanceof VideoActivity) {
                        ((VideoActivity) activity).refreshPreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            };
        } else if (item.equals(EffectKeys.LEVELS)) {
            leftimage.setImageResource(R.drawable.levels_2);
            rightimage.setImageResource(R.drawable.levels_1);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            // With twenty steps, a stored value of 12 keeps its place, whereas a 10-step bar would
            // clip it to 10.
            primaryseekbar.setMax(20);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter
                            (item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }
                    if (activity instanceof VideoActivity) {
                        ((VideoActivity) activity).refreshPreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.SHADOWS)) {
            // Shadows puts shadow_1 on the left; highlights further down uses the same pair with
            // the ends swapped.
            leftimage.setImageResource(R.drawable.shadow_1);
            rightimage.setImageResource(R.drawable.shadow_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter
                            (item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }
                    if (activity instanceof VideoActivity) {
                        ((VideoActivity) activity).refreshPreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.EXPOSURE)) {
            // Exposure, brightness, gamma and contrast all share the br_1 and br_2 icon pair.
            leftimage.setImageResource(R.drawable.br_1);
            rightimage.setImageResource(R.drawable.br_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter
                            (item, progress);
                    // For exposure only an ImageviewActivity host is refreshed; in a VideoActivity
                    // the filter value still changes without a refreshPreview call.
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }

            };
        } else if (item.equals(EffectKeys.BRIGHTNESS)) {
            leftimage.setImageResource(R.drawable.br_1);
            rightimage.setImageResource(R.drawable.br_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter(item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }
                    if (activity instanceof VideoActivity) {
                        ((VideoActivity) activity).refreshPreview();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.HUE)) {
            leftimage.setImageResource(R.drawable.hue_1);
            rightimage.setImageResource(R.drawable.hue_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            // Hue has the widest range, 0 to 62, and like exposure refreshes only an
            // ImageviewActivity host.
            primaryseekbar.setMax(62);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter(item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.LEVEL_STEPS)) {
            leftimage.setImageResource(R.drawable.levels_2);
            rightimage.setImageResource(R.drawable.levels_1);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            // Level steps allows only 0 to 5, so any stored value above 5 shows as 5.
            primaryseekbar.setMax(5);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter(item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.GAMMA)) {
            leftimage.setImageResource(R.drawable.br_1);
            rightimage.setImageResource(R.drawable.br_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter
                            (item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.CONTRAST)) {
            leftimage.setImageResource(R.drawable.br_1);
            rightimage.setImageResource(R.drawable.br_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            // Contrast uses twenty steps, like levels, while sharing its icons with the 10-step
            // brightness row.
            primaryseekbar.setMax(20);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter
                            (item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.VIGNETTE)) {
            leftimage.setImageResource(R.drawable.vign_1);
            rightimage.setImageResource(R.drawable.vign_2);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter(item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else if (item.equals(EffectKeys.HIGHLIGHTS)) {
            leftimage.setImageResource(R.drawable.shadow_2);
            rightimage.setImageResource(R.drawable.shadow_1);
            primaryseekbar.setProgress((int) effect.getParameter(item));
            primaryseekbar.setMax(10);
            listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    effect.setParameter(item, progress);
                    if (activity instanceof ImageviewActivity) {
                        ((ImageviewActivity) activity).refreshPreview();
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }


            };
        } else {
            // For a key not listed above, the row keeps its inflated default icons and progress
            // and has no listener, so moving its bar changes nothing.
            return primary;
        }
        // The listener is attached only after progress and max are set, so seeding the bar and the
        // clamping by setMax neither call setParameter nor refresh the preview while the row is
        // being built.
        primaryseekbar.setOnSeekBarChangeListener(listener);
        return primary;
    }
}
