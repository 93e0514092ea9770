/*
 * Links the spotlight's search field to filter state stored on a visualization. It restores the
 * field text and reapplies the stored rule, or else the last failing rule, through the spotlight's
 * setFilter.
 */
package com.allenex.infusion.views.group;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.ISpotlightView;

import org.eclipse.swt.widgets.Text;

public class SpotlightFilterComponent {

	private Text filterTextInput;
	private ISpotlightView spotlight;
	
	public SpotlightFilterComponent(Text filterTextInput, ISpotlightView view) {
		this.filterTextInput = filterTextInput;
		this.spotlight = view;
	}
	
	public String getText() {
		return filterTextInput.getText();
	}
	
	public void updateFilter(AbstractVisualizationWithProgressMonitor m, boolean applyFilter) {
		if (m == null) {
			return;
		}
		
		String rule = (String) m.getData("filter_rule_key");
		String text = (String) m.getData("filter_text_key");	
		String error = (String) m.getData("filter_error_key");
		filterTextInput.setText((text != null) ? text : "");
		
		// A stored rule takes precedence; otherwise the failing rule is passed to setFilter again.
		if (rule != null) {
			spotlight.setFilter(rule, applyFilter);			
		} else if (error != null) {
			spotlight.setFilter(error, applyFilter);
		}
	}
	
	/**
	 * Clears rule, counter and text from the visualization and empties the field, then removes the
	 * filter and notifies the listener.
	 */
	public void removeFilter(AbstractVisualizationWithProgressMonitor currentVisualization) {
		resetFilterData(currentVisualization);
		currentVisualization.addData("filter_text_key", null);
		filterTextInput.setText("");
		spotlight.setFilter(null, true);
	}
	
	public void resetFilterData(AbstractVisualizationWithProgressMonitor currentVisualization) {
		// Text is left stored, so the field keeps showing it.
		currentVisualization.addData("filter_rule_key", null);
		currentVisualization.addData("filter_counter", null);
	}

	public void setFocus() {
		filterTextInput.setFocus();		
	}

}
