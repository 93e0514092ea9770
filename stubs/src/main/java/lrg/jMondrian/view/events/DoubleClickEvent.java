// Stand-in for jMondrian's DoubleClickEvent (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view.events;

import lrg.jMondrian.figures.AbstractFigure;

/**
 * A double click on a figure.
 */
public class DoubleClickEvent extends EntityEvent {

	public DoubleClickEvent(Object entity, AbstractFigure modelFigure) {
		super(entity, modelFigure);
	}
}
