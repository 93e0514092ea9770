package com.allenex.infusion.handlers;

import com.allenex.infusion.views.VisualizationView;

import lrg.jMondrian.figures.AbstractFigure;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler triggers the reset of the selection, filters in the active visualization.
 */
public class VisualizationEscapeHandler extends AbstractViewHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Any part other than a visualization view is ignored.
		if (!(HandlerUtil.getActivePart(event) instanceof VisualizationView)) {
			return null;
		}
		
		VisualizationView visualizationView = (VisualizationView) HandlerUtil.getActivePart(event);
		
		// Filter removal takes precedence. The selection is cleared only by a press made while no
		// filter is active.
		if (visualizationView.hasFilterHandler()) {
			visualizationView.removeFilterHandler();
		} else {
			AbstractFigure selectedFigure = visualizationView.getCurrentVisualization().getSelectedFigure();
			if (selectedFigure != null) {		
				// no filter is active, so remove the selection
				visualizationView.removeSelection();
			}
		}
		
		return null;
	}
}
