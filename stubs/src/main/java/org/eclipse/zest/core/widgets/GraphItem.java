// Stand-in for Zest's GraphItem (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.widgets.Item;

/**
 * A node or connection of a {@link Graph}: an SWT item whose picture is a draw2d figure.
 */
public abstract class GraphItem extends Item {

	protected static final int DEFAULT_LINE_WIDTH = 1;

	GraphItem(Graph graph, int style) {
		super(graph, style);
	}

	/** The figure that draws this item. */
	public abstract IFigure getFigure();

	/** Shows or clears the selected look. */
	abstract void highlight(boolean on);

	@Override
	protected void checkSubclass() {
		// an item of this package, not of SWT's own
	}
}
