package com.allenex.commons.plugins.graph.util;

import java.util.ArrayList;

/**
 * Finds the <em>Strongly Connected Components</em> of a Graph
 * (if any) using Tarjan's algorithm.
 */
public class Tarjan {
	private int index = 0;
	private ArrayList<AbstractNode> S = new ArrayList<AbstractNode>();	
	private ArrayList<ArrayList<AbstractNode>> SCC = new ArrayList<ArrayList<AbstractNode>>();	
	
	/**
	 * Constructor
	 */
	public Tarjan() {
		super();
	}

	/**
	 * Builds the <em>Strongly Connected Components</em> 
	 * of the graph provided, using Tarjan's algorithm.
	 * @param cE			the entity (expressed as a node object)
	 * @param adjList		the equivalent adjacency list representation of a Graph object
	 * @return				an array list of array lists, each one hosting a group of nodes 
	 * 						representing the entities belonging to a certain SCC.
	 */
	public ArrayList<ArrayList<AbstractNode>> tarjan(AbstractNode cE, AdjacencyList adjList) {
		// Unvisited nodes must have index -1. The counter, stack and result list persist across
		// calls on one instance, so call once per unvisited root.
		cE.index = index;
		cE.lowlink = index;
		index++;
		S.add(0, cE);
		for (Edge e : adjList.getAdjacent(cE)) {
			AbstractNode toE = e.getTo();
			if (toE.index == -1) {
				tarjan(toE, adjList);
				cE.lowlink = Math.min(cE.lowlink, toE.lowlink);
			} else {
				// Only nodes still on the stack lower the lowlink, because finished nodes already
				// belong to an emitted component.
				if (S.contains(toE)){
					cE.lowlink = Math.min(cE.lowlink, toE.index);
				}
			}
		}
		// cE is the root of a component: pop the stack down to and including cE.
		if (cE.lowlink == cE.index) {
			ArrayList<AbstractNode> component = new ArrayList<AbstractNode>();
			AbstractNode w;
			do {
				w = S.remove(0);
				if (!component.contains(w)) {
					component.add(w);
				}
			} while (w != cE);
			SCC.add(component);	
		}
		return SCC;
	}
}
