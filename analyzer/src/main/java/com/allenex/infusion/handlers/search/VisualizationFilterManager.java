/*
 * Keeps one filter per visualization in a HashMap, keyed by the visualization object's equals and
 * hashCode. Calling setFilter again for the same visualization replaces its previous filter.
 */
package com.allenex.infusion.handlers.search;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * keeps the current filter for each visualization in a map
 * 
 */
public class VisualizationFilterManager {
	private Map<AbstractVisualizationWithProgressMonitor, IVisualizationFilter> filters;

	public VisualizationFilterManager() {
		filters = new HashMap<AbstractVisualizationWithProgressMonitor, IVisualizationFilter>();
	}

	public IVisualizationFilter getFilter(AbstractVisualizationWithProgressMonitor visualization) {
		return filters.get(visualization);
	}

	public void setFilter(AbstractVisualizationWithProgressMonitor visualization, IVisualizationFilter filter) {
		filters.put(visualization, filter);
	}

	public void removeFilter(AbstractVisualizationWithProgressMonitor visualization) {
		// Stores null instead of deleting the key, so getFilter then returns null, just as it does
		// for a visualization that was never set.
		filters.put(visualization, null);
	}

}
