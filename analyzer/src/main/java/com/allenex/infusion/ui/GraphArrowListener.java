/*
 * Reacts to a selected arrow in a Zest graph by showing in the summary view which members of each
 * endpoint use the other. Only the first selected element is examined, and both endpoints must be
 * Node objects that carry entities. The result goes to the summary view only when one is open in
 * the active page.
 */
package com.allenex.infusion.ui;

import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.commons.views.summary.LinkExecutedListener;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.zest.core.viewers.EntityConnectionData;

public class GraphArrowListener implements ISelectionListener {

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			if (!structuredSelection.isEmpty()) {
				Object first = structuredSelection.getFirstElement();
				
				if (first instanceof EntityConnectionData) {
					EntityConnectionData arrow = (EntityConnectionData) first;
					// Source and target are cast to Node, so the graph must be built with Node
					// elements; each supplies the entity whose groups are compared below.
					Node source = (Node) arrow.source;
					Node dest = (Node) arrow.dest;
					AbstractEntityInterface from = source.getAbstractEntity();
					AbstractEntityInterface to = dest.getAbstractEntity();
					
				/* from is the source*/
					GroupEntity fromEntities = from.getGroup("fanout entities")
					.distinct().intersect(containedEntities(to));
					
					/* TO is the dest*/	
					GroupEntity toEntities = to.getGroup("fanin entities")
										.distinct().intersect(containedEntities(from));
					
					// The capsule groups follow the same pattern as the entity groups above, but
					// intersect with the other endpoint's class and module groups instead of its
					// contained members.
					GroupEntity fromCapsules = from.getGroup("fanout capsules").distinct().
											intersect((to.getGroup("class group").
													union(to.getGroup("module group"))));
					
					GroupEntity toCapsules = to.getGroup("fanin capsules").distinct().
					intersect((from.getGroup("class group").
							union(from.getGroup("module group"))));
					
					// Worked example: with 3 elements in toCapsules and 2 in fromCapsules, the
					// text reads "3 <type> in <from> <verb> 2 <type> in <to>", where the type
					// names and the verb form come from HTMLString.
					String description = toCapsules.size() + " "+HTMLString.groupTypeName(toCapsules) + " in " +
					from.getName() + " "+ HTMLString.match(toCapsules.size(),"use") +" "+fromCapsules.size()
					+ " " + HTMLString.groupTypeName(fromCapsules)	+ " in "+ to.getName();
					
					final IViewPart viewPart = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getActivePage()
							.findView("com.allenex.commons.summaryview");

					// If the summary view is not open, findView returns null and the selection is
					// ignored.
					if (viewPart instanceof SummaryView) {
						SummaryView summaryView = (SummaryView) viewPart;

						LinkExecutedListener listener = new LinkExecutedListener(
								summaryView);

						listener.openDoubleMLTLinkExecuted(toEntities, fromEntities,
								"fanout entities", "fanin entities", null, description, null,
								"Group Explorer");
					}

			
				}
			}
				
		}
	}

	/**
	 * Collects the members an entity contains by merging its method, function, variable and
	 * attribute groups into one group.
	 */
	private GroupEntity containedEntities(AbstractEntityInterface aei)
	{
		return aei.getGroup("method group").union(
				aei.getGroup("function group")).union( aei.getGroup("variable group")).union(
				aei.getGroup("attribute group"));
	}
	
}
