// Stand-in for jMondrian's AbstractModelFigureVisitor (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.figures;

/**
 * Visits model figures by their kind.
 */
public abstract class AbstractModelFigureVisitor {

	public abstract void visitFigure(Figure figure);

	/** Dispatches to the method for the figure's kind; null is ignored. */
	public void visit(AbstractFigure figure) {
		if (figure != null)
			figure.accept(this);
	}

	/** A visitor that does nothing until a method is overridden. */
	public static class Stub extends AbstractModelFigureVisitor {

		@Override
		public void visitFigure(Figure figure) {
		}
	}
}
