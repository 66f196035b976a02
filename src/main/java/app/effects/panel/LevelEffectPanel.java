/*
 * Panel around a LevelFilter built from a variant number, offering brightness, shadows and
 * saturation rows in that order.
 */
package app.effects.panel;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import effect.EffectKeys;
import effect.LevelFilter;
import filter.EffectFilter;

public class LevelEffectPanel extends EffectPanel{

    /**
     * Passed to LevelFilter, so it must be set before the constructor calls createEffect.
     */
    private int variant;

    public LevelEffectPanel(Context context, int variant, String key) {
        this.variant = variant;
        // createEffect assigns the field itself, which is why its return value is ignored here; it
        // must come after the variant assignment.
        createEffect(context);
        this.key = key;
    }

    @Override
    public EffectFilter createEffect(Context context) {
        return effect = new LevelFilter(context, variant);
    }

    @Override
    public void addRows(LinearLayout parent, Activity host) {
        // Using parent.getChildCount() as the index appends each row after any existing children,
        // which keeps the listed order.
        parent.addView(super.createSeekRow(EffectKeys.BRIGHTNESS, host,
                effect), parent.getChildCount());
        parent.addView(super.createSeekRow(EffectKeys.SHADOWS, host,
                effect), parent.getChildCount());
        parent.addView(super.createSeekRow(EffectKeys.SATURATION, host,
                effect), parent.getChildCount());
    }
}
