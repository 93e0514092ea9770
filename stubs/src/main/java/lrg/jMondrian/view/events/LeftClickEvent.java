// Stand-in for jMondrian's LeftClickEvent (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view.events;

import lrg.jMondrian.figures.AbstractFigure;

/**
 * A left click on a figure, possibly with the Mod1 key (Ctrl, Command on the Mac) held.
 */
public class LeftClickEvent extends EntityEvent {

	private final boolean mod1;

	public LeftClickEvent(Object entity, AbstractFigure modelFigure) {
		this(entity, modelFigure, false);
	}

	public LeftClickEvent(Object entity, AbstractFigure modelFigure, boolean mod1) {
		super(entity, modelFigure);
		this.mod1 = mod1;
	}

	public boolean isMod1Presed() {
		return mod1;
	}
}
