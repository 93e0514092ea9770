// Stand-in for Zest's ZestStyles (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.widgets;

/**
 * Style bits of the graph widget.
 */
public final class ZestStyles {

	/** Connections are drawn with an arrow head at their destination. */
	public static final int CONNECTIONS_DIRECTED = 2;

	private ZestStyles() {
	}
}
