/*
 * Supplies the up step to VisualizationEntityNavigationHandler: getNextFigure returns the entity
 * navigation's up figure for the current figure as is, null included.
 */
package com.allenex.infusion.handlers;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

/**
 * Handler for "go up" navigation in the visualization
 * 
 * 
 */
public class EntityNavigationUpHandler extends VisualizationEntityNavigationHandler {

    public EntityNavigationUpHandler() {
        super();
    }
    
    @Override
    protected AbstractFigure getNextFigure(IEntityNavigation entityNavigation,
                                           AbstractFigure currentFigure) {
        return entityNavigation.getUpFigure(currentFigure);
    }
}
