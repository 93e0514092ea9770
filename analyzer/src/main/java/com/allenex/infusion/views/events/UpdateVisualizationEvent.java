/*
 * Pairs a progress-monitoring visualization with a VisualizationView so a receiver gets both in
 * one event. Both references are stored as given, with no null checks, and are only read back
 * through the two getters.
 */
package com.allenex.infusion.views.events;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.VisualizationView;

import lrg.jMondrian.view.events.IEvent;

public class UpdateVisualizationEvent implements IEvent {

	private AbstractVisualizationWithProgressMonitor visualization;
	private VisualizationView viewPart;

	public UpdateVisualizationEvent(
			final AbstractVisualizationWithProgressMonitor visualization,
			final VisualizationView viewPart) {
		this.visualization = visualization;
		this.viewPart = viewPart;
	}

	public AbstractVisualizationWithProgressMonitor getVisualization() {
		return visualization;
	}

	public VisualizationView getViewPart() {
		return viewPart;
	}

}
