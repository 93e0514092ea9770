/*
 * Zest content provider that builds its graph once, in the constructor, from an entity, a
 * selector, a type and a fanout. It keeps only the nodes returned by a strongly connected
 * component search started at that entity's node. getElements returns that node list whatever
 * input the viewer passes. getConnectedTo asks the graph for a node's neighbours, limited to the
 * same list.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.zest.core.viewers.IGraphEntityContentProvider;

/**
 * Content provider for a graph that is build from an AbstractEntity
 */
public class PackageDependencyContentProvider implements IGraphEntityContentProvider
{
	private Graph graph;

	private ArrayList<AbstractNode> nodes;

	public PackageDependencyContentProvider(AbstractEntityInterface abstractEntity, String selector, String type,
			String fanout)
	{
		graph = GraphUtil.buildGraph(abstractEntity, selector, type, fanout);
		nodes = graph.findStrongConnectedComponents(new Node(abstractEntity));
	}

	public void dispose()
	{
		// Do nothing
	}

	public Object[] getElements(Object inputElement)
	{
		return nodes.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Do nothing
	}

	public Object[] getConnectedTo(Object entity)
	{
		if (entity instanceof AbstractNode)
		{
			AbstractNode node = (AbstractNode) entity;
			return graph.getConnectedTo(node, nodes).toArray();
		}
		else
		{
			// Elements that are not graph nodes have no outgoing connections.
			return new Object[0];
		}
	}
}
