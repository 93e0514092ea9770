// Stand-in for jMondrian's IEntityNavigation (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.layouts.navigation;

import lrg.jMondrian.figures.AbstractFigure;

/**
 * Moves between the figures a layout placed. Each method returns the neighbour in its direction,
 * the figure itself when there is none, or null for a figure the layout did not place.
 */
public interface IEntityNavigation {

	AbstractFigure getBackFigure(AbstractFigure figure);

	AbstractFigure getForwardFigure(AbstractFigure figure);

	AbstractFigure getUpFigure(AbstractFigure figure);

	AbstractFigure getDownFigure(AbstractFigure figure);
}
