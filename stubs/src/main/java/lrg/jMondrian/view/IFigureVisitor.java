// Stand-in for jMondrian's IFigureVisitor (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import org.eclipse.draw2d.IFigure;

/**
 * Visits the drawn figures of a renderer, each with the entity it shows.
 */
public interface IFigureVisitor {

	void visit(IFigure figure, Object entity);
}
