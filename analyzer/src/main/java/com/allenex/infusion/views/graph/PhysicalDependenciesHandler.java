/*
 * Turns a selection of graph nodes, or a single entity, into a graph one level further down the
 * containment hierarchy and shows it in the PhysicalDependencies view. A subsystem opens its
 * packages, and a package opens its classes and modules. A class or module opens the methods,
 * functions, variables and attributes it contains. Each branch picks the child group and a fanout
 * name for GraphUtil, builds the graph and passes it to the view's update, which records it in the
 * view's history.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class PhysicalDependenciesHandler
{
	public void handleSelection(List<Node> nodes)
	{
		// An empty list does nothing; exactly one node and several nodes take separate paths.
		if (nodes.size() == 1)
		{
			handleSingleNodeSelection(nodes.get(0));
		}

		if (nodes.size() > 1)
		{
			handleMultipleNodesSelection(nodes);
		}
	}

	private void handleSingleNodeSelection(Node node)
	{
		AbstractEntityInterface entity = node.getAbstractEntity();

		// The three type checks are separate ifs, so an entity with several of these types
		// produces one graph per matching type, and the last one shown is what stays visible.
		if (entity.hasEntityType("subsystem"))
		{
			Graph graph = GraphUtil.buildGraph(entity
					.getGroup("package group"), "fanout packages");
			IWorkbenchPage activePage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			// findView finds the view only when it is already open; otherwise part is null and
			// this branch shows nothing.
			IViewPart part = activePage.findView(PhysicalDependencies.VIEW_ID);
			if (part instanceof PhysicalDependencies)
			{
				PhysicalDependencies view = (PhysicalDependencies) part;
				view.update(graph, true);
				try
				{
					activePage.showView(PhysicalDependencies.VIEW_ID);
				}
				catch (PartInitException e)
				{
					e.printStackTrace();
				}
			}
		}

		if (entity.hasEntityType("package"))
		{
			Graph graph = GraphUtil.buildGraph(entity
					.getGroup("module group").union(
							entity.getGroup("class group")), "fanout capsules");
			IWorkbenchPage activePage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			IViewPart part = activePage.findView(PhysicalDependencies.VIEW_ID);
			if (part instanceof PhysicalDependencies)
			{
				PhysicalDependencies view = (PhysicalDependencies) part;
				view.update(graph, true);
				try
				{
					activePage.showView(PhysicalDependencies.VIEW_ID);
				}
				catch (PartInitException e)
				{
					e.printStackTrace();
				}
			}
		}

		if (entity.hasEntityType("class") || entity.hasEntityType("module"))
		{
			Graph graph = GraphUtil.buildGraph(containedEntities(entity),
					"fanout entities");
			IWorkbenchPage activePage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			IViewPart part = activePage.findView(PhysicalDependencies.VIEW_ID);
			if (part instanceof PhysicalDependencies)
			{
				PhysicalDependencies view = (PhysicalDependencies) part;
				view.update(graph, true);
				try
				{
					activePage.showView(PhysicalDependencies.VIEW_ID);
				}
				catch (PartInitException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Gathers the members of a class or module: its methods, functions, variables and attributes.
	 * A class is also added as an entity itself, so its graph can show edges to and from the
	 * class; a module is not added.
	 */
	private GroupEntity containedEntities(AbstractEntityInterface entity)
	{
		GroupEntity results = entity.getGroup("method group").union(
				entity.getGroup("function group"));
		results = results.union(entity.getGroup("variable group"));
		results = results.union(entity.getGroup("attribute group"));

		if (entity.hasEntityType("class"))
			results.add(entity);

		return results;
	}

	@SuppressWarnings("unchecked")
	private void handleMultipleNodesSelection(List<Node> nodes)
	{
		// The children of every selected node go into one shared group, so selecting nodes of
		// different types gives a mixed collection.
		GroupEntity collection = new GroupEntity(new ArrayList());

		for (Node n : nodes)
		{
			AbstractEntityInterface entity = n.getAbstractEntity();

			if (entity.hasEntityType("subsystem"))
				collection.addAll(entity.getGroup("package group"));

			if (entity.hasEntityType("package"))
			{
				collection.addAll(entity.getGroup("class group"));
				collection.addAll(entity.getGroup("module group"));
			}

			if (entity.hasEntityType("class") || entity.hasEntityType("module"))
				collection.addAll(containedEntities(entity));
		}

		if (collection.size() > 0)
		{
			Graph graph;

			// The fanout is chosen from the first collected element only. For example, selecting
			// two subsystems fills the group with packages, so "fanout packages" is used.
			if (collection.getElementAt(0).hasEntityType("package"))
				graph = GraphUtil.buildGraph(collection, "fanout packages");
			else if (collection.getElementAt(0).hasEntityType("class") || 
					collection.getElementAt(0).hasEntityType("module"))
				graph = GraphUtil.buildGraph(collection, "fanout capsules");
			else
				graph = GraphUtil.buildGraph(collection, "fanout entities");
			
			IWorkbenchPage activePage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			IViewPart part = activePage.findView(PhysicalDependencies.VIEW_ID);
			if (part instanceof PhysicalDependencies)
			{
				PhysicalDependencies view = (PhysicalDependencies) part;
				view.update(graph, true);
				try
				{
					activePage.showView(PhysicalDependencies.VIEW_ID);
				}
				catch (PartInitException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Public entry point for a single entity, including a system, which expands to its subsystems.
	 * Unlike the Node variant, the branches exclude each other and each passes false as an extra
	 * buildGraph argument. The view is opened if it is not yet shown.
	 */
	public void handleSingleNodeSelection(AbstractEntityInterface entity)
	{
		if (entity.hasEntityType("system"))
		{
			Graph graph = GraphUtil.buildGraph(entity
					.getGroup("subsystem group"), "fanout subsystems", false);
			showView(graph);
		}
		else if (entity.hasEntityType("subsystem"))
		{
			Graph graph = GraphUtil.buildGraph(entity
					.getGroup("package group"), "fanout packages", false);
			showView(graph);
		}
		else if (entity.hasEntityType("package"))
		{
			Graph graph = GraphUtil.buildGraph(entity
					.getGroup("module group").union(
							entity.getGroup("class group")),
					"fanout capsules", false);
			showView(graph);
		}
		else if (entity.hasEntityType("class") || entity.hasEntityType("module"))
		{
			Graph graph = GraphUtil.buildGraph(containedEntities(entity),
					"fanout internal entities", false);
			showView(graph);
		}
	}

	private void showView(Graph graph)
	{
		IWorkbenchPage activePage = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		Object part = activePage.findView(PhysicalDependencies.VIEW_ID);

		// If the view is not open yet, it is created and activated here so the graph still
		// appears; if that fails, part stays null and no update happens.
		if (part == null)
			try
			{
				part = (PhysicalDependencies) activePage
						.showView(PhysicalDependencies.VIEW_ID, null,
								IWorkbenchPage.VIEW_ACTIVATE);
			}
			catch (PartInitException e)
			{
				e.printStackTrace();
			}

		if (part instanceof PhysicalDependencies)
		{
			PhysicalDependencies view = (PhysicalDependencies) part;
			// The graph is set first, and the second showView then brings an already open view to
			// the front.
			view.update(graph, true);
			try
			{
				activePage.showView(PhysicalDependencies.VIEW_ID);
			}
			catch (PartInitException e)
			{
				e.printStackTrace();
			}
		}
	}
}
