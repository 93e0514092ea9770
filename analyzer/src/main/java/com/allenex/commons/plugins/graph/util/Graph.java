/*
 * Answers cycle questions about one node of a wrapped AdjacencyList. findStrongConnectedComponents
 * runs Tarjan on the node and keeps the component that contains it only if the component has more
 * than one node. strongConnectedComponentsAdjacencyList keeps only the edges whose two ends are
 * both in that component. findAllCycles renumbers this sub-list, runs ElementaryCyclesSearch from
 * the node's id, and maps each returned id back to a node.
 */
package com.allenex.commons.plugins.graph.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Graph {

	private final AdjacencyList adjacencyList;

	public Graph(AdjacencyList adjacencyList){
		this.adjacencyList=adjacencyList;
	}
	
	public ArrayList<ArrayList<AbstractNode>> findAllCycles(AbstractNode div){
		ArrayList<ArrayList<AbstractNode>> result = new ArrayList<ArrayList<AbstractNode>>();
		AdjacencyList scc = this.strongConnectedComponentsAdjacencyList(div);
        
        // Renumbers the ids stored on the shared node objects, so this call must come before
        // getNodes and getId. It also changes the ids those nodes carry in the wrapped list.
        int[][] adjList = scc.getAdjencyList();
        int[] nodes = scc.getNodes();
        ElementaryCyclesSearch cycleSearch = new ElementaryCyclesSearch(adjList, nodes);
        List cycles = cycleSearch.getCycles(scc.getId(div));
        for (Iterator it= cycles.iterator(); it.hasNext();) {
			List cycle = (List)it.next();
			ArrayList<AbstractNode> toPut = new ArrayList<AbstractNode>();
			// Each cycle holds the values taken from nodes, which after the renumbering are the
			// node ids themselves.
			for(Integer id : (List<Integer>)cycle){
				toPut.add(scc.getNode(id));
			}
			result.add(toPut);
		}
		return result;
	}
	
	public ArrayList<AbstractNode> findStrongConnectedComponents(AbstractNode div) {
		ArrayList<ArrayList<AbstractNode>> components = null;
		Tarjan tarjanAlgorithm = new Tarjan();
		try {
			// Any exception or error thrown here is printed, and the method then returns an empty
			// list, as if the node had no component.
			components = tarjanAlgorithm.tarjan(div,this.adjacencyList.copy());
			for (ArrayList<AbstractNode> component : components){
				// Single-node components are skipped, so a node whose only cycle is a self-loop is
				// reported as having no component.
				if (component.contains(div) && component.size()>1){
					return component;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new ArrayList<AbstractNode>();
	}
	
	public ArrayList<AbstractNode> getAllNodes(){
		Set<AbstractNode> nodes = adjacencyList.getSourceNodeSet();
		ArrayList<AbstractNode> result = new ArrayList<AbstractNode>();
		for(AbstractNode node : nodes){
			result.add(node);
		}
		return result;
	}

	public AdjacencyList strongConnectedComponentsAdjacencyList(AbstractNode div) {
		AdjacencyList scc = new AdjacencyList();
		ArrayList<AbstractNode> scNodes = this.findStrongConnectedComponents(div);
		for(Edge edge : this.adjacencyList.getAllEdges()){
			// Membership uses AbstractNode equality, so both endpoints must equal members of the
			// component.
			if(scNodes.contains(edge.getTo()) && scNodes.contains(edge.getFrom())){
				scc.addEdge(edge.getFrom(), edge.getTo());
			}
		}
		return scc;
	}
	
	public ArrayList<AbstractNode> getConnectedTo(AbstractNode div, ArrayList<AbstractNode> nodes) {
		ArrayList<AbstractNode> connected = new ArrayList<AbstractNode>();
		if(this.adjacencyList==null){
			return connected;
		}
		for (Edge edge : this.adjacencyList.getAdjacent(div)) {
			AbstractNode destination = edge.getTo();
			if(nodes.contains(destination)){
				connected.add(destination);
			}
		}

		return connected;
	}

	
	@Override
	public String toString(){
		return this.adjacencyList.toString();
	}

	/**
	 * True exactly when the node lies in a strongly connected component of at least two nodes.
	 */
	public boolean belongstoCycle(AbstractNode div) {
		ArrayList<AbstractNode> cycle = this.findStrongConnectedComponents(div);
		if(cycle.size() !=0){
			return true;
		}
		return false;
	}
}
