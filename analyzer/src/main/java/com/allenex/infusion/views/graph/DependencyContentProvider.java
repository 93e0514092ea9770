/*
 * Feeds a Graph's nodes and connections to a Zest viewer. The node list is taken once at
 * construction. getElements returns all nodes when evenDisconnected is set, and otherwise only
 * nodes whose getConnectedTo result is not empty.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.zest.core.viewers.IGraphEntityContentProvider;

public class DependencyContentProvider implements IGraphEntityContentProvider {

	private ArrayList<AbstractNode> nodes;
	private Graph graph;
	private final boolean evenDisconnected;

	public DependencyContentProvider(Graph graph, boolean evenDisconnected) {
		this.graph = graph;
		this.evenDisconnected = evenDisconnected;
		nodes = graph.getAllNodes();
	}

	public Object[] getElements(Object input) {
		if(evenDisconnected) {
			return nodes.toArray();
		}
		List<AbstractNode> connectedNodes = new ArrayList<AbstractNode>();
		// Costs one graph lookup per node; a node with an empty result is left out of the view.
		for (AbstractNode node : nodes) {
			Object[] connectedTo = getConnectedTo(node);
			if(connectedTo.length > 0) {
				connectedNodes.add(node);
			}
		}
		return connectedNodes.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Connections are looked up only among the nodes taken at construction; anything that is not
	 * an AbstractNode gets none.
	 */
	public Object[] getConnectedTo(Object entity) {
		if (entity instanceof AbstractNode) {
			AbstractNode elem = (AbstractNode) entity;
			ArrayList<AbstractNode> connected = graph.getConnectedTo(elem,
					nodes);
			return connected.toArray();
		}
		return new Object[0];
	}

}
