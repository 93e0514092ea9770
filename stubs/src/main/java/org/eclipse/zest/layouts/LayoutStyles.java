// Stand-in for Zest's LayoutStyles (graph layouts, not served by any registry); own code from this project's callers.
package org.eclipse.zest.layouts;

/**
 * Style bits of the layout algorithms.
 */
public interface LayoutStyles {

	/** The algorithm keeps every node at its own preferred size (the stand-in never resizes nodes). */
	int NO_LAYOUT_NODE_RESIZING = 1;
}
