// Stand-in for Zest's IEntityStyleProvider (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.viewers;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Optional look of the nodes, asked of a {@link GraphViewer}'s label provider. A null colour keeps
 * the default.
 */
public interface IEntityStyleProvider {

	/** Background of a selected node. */
	Color getNodeHighlightColor(Object entity);

	Color getBorderColor(Object entity);

	/** Border of a selected node. */
	Color getBorderHighlightColor(Object entity);

	int getBorderWidth(Object entity);

	Color getBackgroundColour(Object entity);

	Color getForegroundColour(Object entity);

	IFigure getTooltip(Object entity);

	/** Not used by the stand-in viewer. */
	boolean fisheyeNode(Object entity);
}
