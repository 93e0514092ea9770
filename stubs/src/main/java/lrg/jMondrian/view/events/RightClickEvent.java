// Stand-in for jMondrian's RightClickEvent (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view.events;

import lrg.jMondrian.figures.AbstractFigure;

import org.eclipse.swt.widgets.Control;

/**
 * A right click on a figure, with the control it happened on (for a context menu).
 */
public class RightClickEvent extends EntityEvent {

	private final Control control;

	public RightClickEvent(Object entity, AbstractFigure modelFigure, Control control) {
		super(entity, modelFigure);
		this.control = control;
	}

	public Control getControl() {
		return control;
	}
}
