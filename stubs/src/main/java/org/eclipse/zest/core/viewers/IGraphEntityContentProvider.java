// Stand-in for Zest's IGraphEntityContentProvider (graph viewer, not served by any registry); own code from this project's callers.
package org.eclipse.zest.core.viewers;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Content of a {@link GraphViewer}: {@code getElements} gives the nodes, and
 * {@link #getConnectedTo(Object)} the nodes an element has a directed connection to.
 */
public interface IGraphEntityContentProvider extends IStructuredContentProvider {

	Object[] getConnectedTo(Object entity);
}
