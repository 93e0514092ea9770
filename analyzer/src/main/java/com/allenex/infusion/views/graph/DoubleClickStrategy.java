/*
 * On double-click in a graph viewer, opens the summary view for the entity behind the first
 * selected Node. It reads the viewer's current selection rather than the event's, then shows and
 * looks up the view by its id. It passes the entity's "address" property value, cast to Long, to
 * SummaryView.executed and shows the view once more.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.zest.core.viewers.GraphViewer;

public class DoubleClickStrategy implements IDoubleClickListener {

	private GraphViewer viewer;

	public DoubleClickStrategy(GraphViewer viewer) {
		this.viewer = viewer;
	}

	public void doubleClick(DoubleClickEvent event) {
		ISelection selection = viewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			// Only a Node as first element is handled; connections and empty selections do
			// nothing.
			if (structuredSelection.getFirstElement() instanceof Node) {
				AbstractEntityInterface entity = ((Node) structuredSelection
						.getFirstElement()).getAbstractEntity();

				IWorkbenchPage activePage = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				try {
					activePage.showView("com.allenex.commons.summaryview");
					IViewPart summaryView = activePage
							.findView("com.allenex.commons.summaryview");
					// If the view found under that id is not a SummaryView, nothing is passed on.
					if (summaryView instanceof SummaryView) {
						((SummaryView) summaryView).executed(
								(Long) entity.getProperty("address").getValue(),
								entity, "");
						activePage
								.showView("com.allenex.commons.summaryview");
					}

				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
