/*
 * A selection helper in which a modifier-click marks a second figure next to the primary
 * selection, only in four named map visualizations. The second figure is recolored with a fixed
 * color, and its previous colors are kept so they can be put back when another second figure
 * replaces it. getSecondSelection reports the marked figure's entity.
 */
package com.allenex.infusion.views;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.figures.AbstractFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

public class VisualizationViewDoubleSelection extends VisualizationViewSelection {

	private Color secondSelectionColor;
	private Color secondSelectionForegroundColor;
	private AbstractFigure secondSelectionModelFigure = null;	
	private IFigure secondSelectionGraphicalFigure = null;

	
	public VisualizationViewDoubleSelection(VisualizationView visualizationView) {
		super(visualizationView);
	}

	/**
	 * Ignored unless the visualization name is one of the four listed, a primary selection exists,
	 * the clicked figure differs from it and the figure is selectable.
	 */
	protected void handleMod1Selection(AbstractFigure modelFigure, AbstractEntityInterface entity) {
				
        AbstractFigure firstSelectionModelFigure = getVisualization().getSelectedFigure();
		
		if (getVisualization().getName().equals("PackageMap")
				|| getVisualization().getName().equals("DerivedPackageMap")
				|| getVisualization().getName().equals("InheritanceMap")
				|| getVisualization().getName().equals("DerivedInheritanceMap")) {
			if (firstSelectionModelFigure == null
					|| firstSelectionModelFigure.equals(modelFigure)
					|| !getVisualization().isSelectable(modelFigure)) {
				return;
			}
		}
		else
			return;
		
		IFigure graphicalFigure = getVisualization().getCurrentRenderer().getShapeFactory().getAssociatedGraphicalFigure(entity);
													
		// The earlier second figure gets its colors back before the new figure's colors are saved,
		// so only one figure is recolored at a time.
		if(secondSelectionGraphicalFigure != null) {
			secondSelectionGraphicalFigure.setBackgroundColor(secondSelectionColor);
			secondSelectionGraphicalFigure.setForegroundColor(secondSelectionForegroundColor);
		}

		secondSelectionColor = graphicalFigure.getBackgroundColor();
		secondSelectionForegroundColor = graphicalFigure.getForegroundColor();
															
		// find another way to handle this color
		graphicalFigure.setBackgroundColor(new Color(null, 0,238, 0));
		graphicalFigure.setForegroundColor(new Color(null, 0,238, 0));
		secondSelectionGraphicalFigure = graphicalFigure;
		secondSelectionModelFigure = modelFigure;
	}
	
	/**
	 * The base class calls this just before installing a new renderer. The second selection is
	 * forgotten without restoring its colors.
	 */
	protected void resetPreviousSelection() {
		secondSelectionModelFigure = null;
		secondSelectionGraphicalFigure = null;
	}
	
	/**
	 * Returns null when there is no second selection or its entity is not an
	 * AbstractEntityInterface.
	 */
	public AbstractEntityInterface getSecondSelection() {
		if(secondSelectionModelFigure != null && 		
			secondSelectionModelFigure.getEntity() instanceof AbstractEntityInterface)
			return (AbstractEntityInterface) secondSelectionModelFigure.getEntity();
		
		return null;
	}

}
