/*
 * Panel for a PurchaseFilter under a key given by the caller, with the buy icon; addRows adds
 * nothing, so the panel shows no sliders.
 */
package app.effects.panel;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import filter.EffectFilter;
import gr.fenredor.video.R;
import purchase.PurchaseFilter;

public class PurchaseEffectPanel extends EffectPanel{

    public PurchaseEffectPanel(Context context, String key){
        super.key = key;
        // createEffect already assigns the field, so this assignment stores the same object again.
        super.effect = createEffect(context);
        super.iconRes = R.drawable.buy;
    }

    @Override
    public EffectFilter createEffect(Context context) {
        return super.effect = new PurchaseFilter();
    }

    @Override
    public void addRows(LinearLayout parent, Activity host) {
    }
}
