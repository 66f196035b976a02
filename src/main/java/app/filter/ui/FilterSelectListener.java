/*
 * Callback through which the hosting activity learns which effect thumbnail was tapped.
 */
package app.filter.ui;

import app.effects.panel.EffectPanel;

public interface FilterSelectListener {

	void onFilterSelected(final EffectPanel item);


}
