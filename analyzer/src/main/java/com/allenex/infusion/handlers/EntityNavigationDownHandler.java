/*
 * Supplies the down step to VisualizationEntityNavigationHandler: getNextFigure returns the entity
 * navigation's down figure for the current figure as is, null included.
 */
package com.allenex.infusion.handlers;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

/**
 * Handler for "go down" navigation in the visualization
 * 
 */
public class EntityNavigationDownHandler extends VisualizationEntityNavigationHandler {

    public EntityNavigationDownHandler() {
        super();
    }
    
    @Override
    protected AbstractFigure getNextFigure(IEntityNavigation entityNavigation,
                                           AbstractFigure currentFigure) {
        return entityNavigation.getDownFigure(currentFigure);
    }
}
