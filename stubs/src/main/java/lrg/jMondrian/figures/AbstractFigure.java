// Stand-in for jMondrian's AbstractFigure (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.figures;

/**
 * A model figure: the picture of one entity inside a visualization, nested in a parent figure.
 */
public abstract class AbstractFigure {

	private final Object entity;
	private Figure parentFigure;

	protected AbstractFigure(Object entity) {
		this.entity = entity;
	}

	/** The entity this figure shows; null for a figure that only groups others. */
	public Object getEntity() {
		return entity;
	}

	/** The figure this one is nested in, null for the root of a drawing. */
	public Figure getParentFigure() {
		return parentFigure;
	}

	void setParentFigure(Figure parent) {
		parentFigure = parent;
	}

	public abstract void accept(AbstractModelFigureVisitor visitor);
}
