// Stand-in for Zest's LayoutAlgorithm (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * Places the nodes of a graph.
 */
public interface LayoutAlgorithm {

	/**
	 * @param sizes the size of every node
	 * @param edges directed edges as {source index, destination index}
	 * @param area the visible area the picture should preferably fit in
	 * @return the top-left corner of every node, all at x, y >= 0
	 */
	Point[] applyLayout(Dimension[] sizes, int[][] edges, Dimension area);
}
