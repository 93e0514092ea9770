/*
 * Shows a directed dependency graph in an Eclipse view. update builds a Graph from a system
 * entity, a group scope and a fanout type, installs a label provider for the system and a content
 * provider over that graph, then lays the nodes out with a spring algorithm. createPartControl
 * must run before update, because update uses the viewer that createViewer builds. The viewer also
 * acts as the site's selection provider, and double-clicks are handled by a DoubleClickStrategy.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.widgets.ZestStyles;
import org.eclipse.zest.layouts.LayoutStyles;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;

public class GraphView extends ViewPart
{
	public static final String VIEW_ID = "com.allenex.infusion.gui.views.GraphView";

	private GraphViewer viewer;

	private Color whiteColor = new Color(Display.getDefault(), 255, 255, 255);

	private void createViewer(Composite parent)
	{
		viewer = new GraphViewer(parent, 0);

		getSite().setSelectionProvider(viewer);

		viewer.setConnectionStyle(ZestStyles.CONNECTIONS_DIRECTED);
		viewer.setLayoutAlgorithm(new SpringLayoutAlgorithm(
				LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);

		viewer.addDoubleClickListener(new DoubleClickStrategy(viewer));
	}

	/**
	 * Initialize and create the contents of the view.
	 * 
	 * @param parent
	 *            Parent SWT composite.
	 */
	public void createPartControl(Composite parent)
	{
		parent.setBackground(whiteColor);
		createViewer(parent);
	}

	public void setFocus()
	{
	}

	@SuppressWarnings("unchecked")
	public void update(AbstractEntityInterface system, GroupEntity scope,
			String fanoutType)
	{
		Graph graph = com.allenex.commons.plugins.graph.util.GraphUtil
				.buildGraph(system, scope, fanoutType);

		viewer.setLabelProvider(new DependencyLabelProvider(system));
		viewer.setContentProvider(new DependencyContentProvider(graph, true));
		// The input object carries no data, since the content provider already holds the graph; a
		// fresh Object makes the viewer reload its elements from that provider.
		viewer.setInput(new Object());
		viewer.applyLayout();
	}
}
