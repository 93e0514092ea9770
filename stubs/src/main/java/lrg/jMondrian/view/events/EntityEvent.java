// Stand-in for jMondrian's mouse events on figures (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view.events;

import lrg.jMondrian.figures.AbstractFigure;

/**
 * A mouse event on a figure of a drawing: the figure's entity and the model figure.
 */
public abstract class EntityEvent implements IEvent {

	private final Object entity;
	private final AbstractFigure modelFigure;

	protected EntityEvent(Object entity, AbstractFigure modelFigure) {
		this.entity = entity;
		this.modelFigure = modelFigure;
	}

	/**
	 * The entity, typed as the receiver expects (the renderer holds entities as Object).
	 */
	@SuppressWarnings("unchecked")
	public <T> T getEntity() {
		return (T) entity;
	}

	public AbstractFigure getModelFigure() {
		return modelFigure;
	}
}
