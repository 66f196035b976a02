/*
 * Panel with the fixed key "normal" around a NormalFilter, offering brightness, shadows and
 * saturation rows in that order.
 */
package app.effects.panel;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effect.EffectKeys;
import effect.NormalFilter;
import filter.EffectFilter;

public class NormalEffectPanel extends EffectPanel{

    public NormalEffectPanel(Context context){
        super.key = "normal";
        // This createEffect only returns a new filter without storing it, so the constructor
        // stores it; each call yields a separate instance.
        super.effect = createEffect(context);
    }

    @Override
    public EffectFilter createEffect(Context context) {
        return new NormalFilter();
    }

    @Override
    public void addRows(LinearLayout parent, Activity host) {
        parent.addView(super.createSeekRow(EffectKeys.BRIGHTNESS, host,
                effect), parent.getChildCount());
        parent.addView(super.createSeekRow(EffectKeys.SHADOWS, host,
                effect), parent.getChildCount());
        parent.addView(super.createSeekRow(EffectKeys.SATURATION, host,
                effect), parent.getChildCount());
    }
}
