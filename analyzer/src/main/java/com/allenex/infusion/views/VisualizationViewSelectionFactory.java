/*
 * Builds each view's selection helper; it returns the single-selection kind.
 */
package com.allenex.infusion.views;

public class VisualizationViewSelectionFactory {

	public static VisualizationViewSelection createSelection(VisualizationView view) {
		// single selection
		return new VisualizationViewSelection(view);
	}

}
