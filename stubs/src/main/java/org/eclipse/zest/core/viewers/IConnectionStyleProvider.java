// Stand-in for Zest's IConnectionStyleProvider (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.viewers;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Optional look of the connections, asked of a {@link GraphViewer}'s label provider with the
 * {@link EntityConnectionData} of a connection. A null colour keeps the default.
 */
public interface IConnectionStyleProvider {

	/** Style bits such as ZestStyles.CONNECTIONS_DIRECTED; 0 keeps the viewer's style. */
	int getConnectionStyle(Object rel);

	Color getColor(Object rel);

	/** Colour of a selected connection. */
	Color getHighlightColor(Object rel);

	/** Widths below one draw one pixel wide. */
	int getLineWidth(Object rel);

	IFigure getTooltip(Object rel);
}
