/*
 * Supplies the back step to VisualizationEntityNavigationHandler: getNextFigure returns the entity
 * navigation's back figure for the current figure as is, null included.
 */
package com.allenex.infusion.handlers;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.layouts.navigation.IEntityNavigation;

/**
 * Handler for "back" navigation in the visualization
 * 
 */
public class EntityNavigationBackHandler extends VisualizationEntityNavigationHandler {

    public EntityNavigationBackHandler() {
        super();
    }

    @Override
    protected AbstractFigure getNextFigure(IEntityNavigation entityNavigation,
                                           AbstractFigure currentFigure) {
        return entityNavigation.getBackFigure(currentFigure);
    }
}
