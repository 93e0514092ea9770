/*
 * Supplies the forward step to VisualizationEntityNavigationHandler: getNextFigure returns the
 * entity navigation's forward figure for the current figure as is, null included.
 */
package com.allenex.infusion.handlers;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

/**
 * Handler for "forward" navigation in the visualization
 * 
 */
public class EntityNavigationForwardHandler extends VisualizationEntityNavigationHandler {

    public EntityNavigationForwardHandler() {
        super();
    }
    
    @Override
    protected AbstractFigure getNextFigure(IEntityNavigation entityNavigation,
                                           AbstractFigure currentFigure) {
        return entityNavigation.getForwardFigure(currentFigure);
    }
}
