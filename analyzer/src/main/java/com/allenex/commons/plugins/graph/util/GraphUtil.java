package com.allenex.commons.plugins.graph.util;

import com.allenex.memoria.core.Subsystem;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class holds a number of methods for easier constructing of
 * graph objects.
 */
public class GraphUtil {

	/**
	 * Builds a Graph object with specific group type
	 * @param gEntity		the seed group
	 * @param group			the group type used for building the rest of the group
	 * @param ifProperty	specifies whether to print the IF properties on the nodes
	 * @return				the Graph
	 */
	public static Graph buildGraph(GroupEntity gEntity, String group, boolean ifProperty) {
		// Each entity in the seed group becomes a node, with an edge to every member of its own
		// group of the given type. Edge targets need not belong to the seed group.
		Iterator<AbstractEntityInterface> it = gEntity.iterator();
		AdjacencyList adjList = new AdjacencyList();
		while (it.hasNext()) {
			AbstractEntityInterface e = it.next();
			Node aux = new Node(e, ifProperty);
			adjList.addNode(aux);
			GroupEntity groupIt = e.getGroup(group);
			Iterator<AbstractEntityInterface> it1 = groupIt.iterator();
			while (it1.hasNext()) {
				AbstractEntityInterface e1 = it1.next();
				// Fresh Node objects are used for both ends. This works because nodes are equal
				// when they host the same entity, so they match the node added above.
				adjList.addEdge(new Node(e, ifProperty), new Node(e1, ifProperty));
			}
		}
		return new Graph(adjList);
	}
	
	/**
	 * Builds a Graph object with specific group type by defaulting to IF property
	 * @param gEntity	the seed group
	 * @param group		the group type used for building the rest of the group
	 * @return			the Graph
	 */
	public static Graph buildGraph(GroupEntity gEntity, String group) {
		return buildGraph(gEntity, group, true);
	}
	
	/**
	 * Builds a Graph object on system/subsystem level
	 * @param e							the seed entity 
	 * @param excludeGroup				the excluded group 
	 * @param startFromGroup			the seed group
	 * @param group						the group type used for building the graph
	 * @return							the Graph
	 */
	public static Graph buildGraph(AbstractEntityInterface e, String excludeGroup, String startFromGroup, String group) {
		GroupEntity gEntity;

		// For a system, the graph starts from the members of its excludeGroup group, minus any
		// entity whose name equals the unknown subsystem's. Otherwise it starts from the
		// startFromGroup group of the entity's excludeGroup owner.
		if (e.hasEntityType("system")) {
			// filter away the "Unknown subsystem" from the graph
			ArrayList<AbstractEntityInterface> innerList = e.getGroup(excludeGroup).getElements();
			GroupEntity gEntity1 = new GroupEntity(new ArrayList<AbstractEntityInterface>());
			Iterator<AbstractEntityInterface> it = innerList.iterator();
			while (it.hasNext()) {
				AbstractEntityInterface e1 = it.next();
				if (e1.getName().compareTo(Subsystem.getUnknownSubsystem().getName()) != 0)	{
					gEntity1.add(e1);
				}
				
			}
			gEntity = gEntity1.exclude(Subsystem.getUnknownSubsystem());
		} else {
			gEntity = e.belongsTo(excludeGroup).getGroup(startFromGroup);
		}
		return buildGraph(gEntity, group);
	}

	/**
	 * Builds a Graph object on package level
	 * @param current 		the package entity
	 * @param otherPackages	the group of package entities found in the analysis model
	 * @param group			the group type used for building the graph
	 * @return				the Graph
	 */
	public static Graph buildGraph(AbstractEntityInterface current, GroupEntity otherPackages, String group) {
		// Only edges touching current are added, in either direction. Other packages still appear
		// as nodes even when they have no edge.
		Iterator<AbstractEntityInterface> it = otherPackages.iterator();
		AdjacencyList adjList = new AdjacencyList();
		Node currentNode = new Node(current);
		adjList.addNode(currentNode);
		while (it.hasNext()) {
			AbstractEntityInterface e = it.next();
			adjList.addNode(new Node(e));
			if (e.getGroup(group).isInGroup(current)) {
				adjList.addEdge(new Node(e),currentNode);
			}
			if (current.getGroup(group).isInGroup(e)) {
				adjList.addEdge(currentNode, new Node(e));
			}
		}
		return new Graph(adjList);
	}
}
