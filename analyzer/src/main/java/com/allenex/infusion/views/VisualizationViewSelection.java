/*
 * Keeps a view's selection in step with its renderer. Selecting or clearing an entity asks the
 * current visualization for a new renderer, installs it with updateRenderer without making it the
 * original renderer, and announces the change through the view's sendEvent. Subclasses hook into
 * modifier-clicks and the reset step.
 */
package com.allenex.infusion.views;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.events.ViewEventFactory;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.ViewRenderer;
import lrg.jMondrian.view.events.LeftClickEvent;

public class VisualizationViewSelection {
	
	private VisualizationView visualizationView;
	
	public VisualizationViewSelection(VisualizationView visView) {
		this.visualizationView = visView;
	}
	
	/**
	 * Modifier-clicks go to handleMod1Selection, which in this class does the same as a plain
	 * selection.
	 */
	public void selectEntity(LeftClickEvent event) {
		if(event.isMod1Presed()) {
			handleMod1Selection(event.getModelFigure(), event.getEntity());
			return;
		}
		
		selectEntity(event.getEntity(), event.getModelFigure());
	}

	/**
	 * Selecting the entity that is already selected does nothing, and neither does a null renderer
	 * from the visualization, so no event is sent in those cases. The entity must not be null.
	 */
	public void selectEntity(AbstractEntityInterface entity, AbstractFigure modelFigure) {
		AbstractFigure selectedFigure = getVisualization().getSelectedFigure();
		if (selectedFigure != null && entity.equals(selectedFigure.getEntity())) {
			return;
		}

		ViewRenderer rend = getVisualization().createRendererForModelFigure(
				modelFigure, entity);

		if (rend != null) {
			resetPreviousSelection();
			visualizationView.updateRenderer(rend, false);
			visualizationView.sendEvent(ViewEventFactory.instance()
					.createLeftClickEvent(
							entity, modelFigure));
		}
	}
	
	protected void handleMod1Selection(AbstractFigure modelFigure, AbstractEntityInterface entity) {
		selectEntity(entity, modelFigure);
	}

	protected void resetPreviousSelection() {}

	/**
	 * Does nothing when no figure is selected or the visualization returns no renderer.
	 */
	public void removeSelection() {
		if (getVisualization().getSelectedFigure() == null) {
			return;
		}

		ViewRenderer rend = getVisualization().removeSelection();
		if (rend != null) {
			resetPreviousSelection();
			visualizationView.updateRenderer(rend, false);
			visualizationView.sendEvent(ViewEventFactory.instance()
					.createSelectionRemovedEvent());
		}
	}

	/**
	 * Returns the selected figure's entity, else the visualization's main entity, and null when no
	 * visualization is shown.
	 */
	public AbstractEntityInterface getCurrentEntity() {
		AbstractVisualizationWithProgressMonitor vis = getVisualization();
		
		if(vis != null) {
			return vis.getSelectedFigure() != null ? (AbstractEntityInterface) vis.getSelectedFigure().getEntity() : 
				vis.getMainEntity(); 
		}
		
		return null;
	}

	protected AbstractVisualizationWithProgressMonitor getVisualization() {
		return visualizationView.getCurrentVisualization();
	}
	
}
