/*
 * Stores a directed graph as a map from each source node to its outgoing edges, and converts it to
 * the int-indexed form that ElementaryCyclesSearch expects. Only nodes given to addNode, or that
 * have an outgoing edge, are keys, so a node that is only an edge target has no entry. Node ids
 * live on the node objects themselves: addEdge assigns an id when a new source appears,
 * getAdjencyList renumbers every key from 0 to n-1, and getNodes, getId and getNode read those
 * ids, so they match the int arrays only after that renumbering.
 */
package com.allenex.commons.plugins.graph.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class AdjacencyList implements Copyable{
	/**
	 * Each key's list is in insertion order and can hold the same pair of nodes more than once.
	 */
	private HashMap<AbstractNode,ArrayList<Edge>> adjacencies = new HashMap<AbstractNode,ArrayList<Edge>>();

	public AdjacencyList (HashMap<AbstractNode,ArrayList<Edge>> adjacencies){
		this.adjacencies = adjacencies;
	}
	
	public AdjacencyList() {
	}
	
	/**
	 * A new source gets an id equal to the number of keys before it is inserted, so the first
	 * source gets 0. The target is not added as a key and gets no id here.
	 */
	public void addEdge(AbstractNode n0, AbstractNode n1) {
		ArrayList<Edge> edges = null;
		if (adjacencies.containsKey(n0) == false) {
			n0.setId(adjacencies.size());
			edges = new ArrayList<Edge>();
			adjacencies.put(n0,edges);		
		}
		else {
			edges = adjacencies.get(n0);
		}
		edges.add(new Edge(n0,n1));
	}
	
	/**
	 * For a node that is not a key, this returns a new empty list that is not stored, so adding to
	 * it does not change the graph.
	 */
	public ArrayList<Edge> getAdjacent(AbstractNode most) {
		ArrayList<Edge> edges = adjacencies.get(most);
		if (edges == null) {
			edges = new ArrayList<Edge>();
		}
		return edges;
	}
	
	/**
	 * List removal compares edges by identity because Edge does not override equals, so the edge
	 * must be the stored instance. Its from node must be a key, or get returns null and the call
	 * throws a NullPointerException.
	 */
	public void reverseEdge(Edge edge){
		adjacencies.get(edge.getFrom()).remove(edge);
		addEdge(edge.getTo(),edge.getFrom());
	}
	
	/**
	 * Only edge targets become keys in the reversed list, so a node with no incoming edges
	 * disappears. For example, with the single edge A to B, only B is a key afterwards.
	 */
	public void reverseGraph(){
		adjacencies=this.getReversedList().adjacencies;		
	}
	
	public AdjacencyList getReversedList(){
		AdjacencyList tmp = new AdjacencyList();
		for(ArrayList<Edge> edgeList : adjacencies.values()){
			for(Edge edge:edgeList){
				tmp.addEdge(edge.getTo(), edge.getFrom());
			}
		}
		return tmp;
	}
	
	public Set<AbstractNode> getSourceNodeSet() {
		return this.adjacencies.keySet();
	}
	
	/**
	 * Returns a new flattened list, but the Edge objects in it are the stored instances.
	 */
	public Collection<Edge> getAllEdges(){
		Collection<ArrayList<Edge>> edgeLists = adjacencies.values();
		ArrayList<Edge> results = new ArrayList<Edge>();
		for(ArrayList<Edge> edges : edgeLists){
			results.addAll(edges);
		}
		return results;
	}
	
	@Override
	public String toString(){
	    String string = "";
        for (AbstractNode node : adjacencies.keySet()){
            string += node.toString()+" : ";
            ArrayList<Edge> edges = adjacencies.get(node);
            for (Edge edge : edges){
                string += edge.getTo().toString()+" ";
            }
            string+=System.getProperty("line.separator");
        }
        return string;
	}
	
	/**
	 * Unlike addEdge, this does not assign an id to a new node.
	 */
	public void addNode(AbstractNode node){
		if (adjacencies.containsKey(node) == false){
			ArrayList<Edge> edges = new ArrayList<Edge>();
			adjacencies.put(node,edges);
		}
	}

	@Override
	public AdjacencyList copy() {
		return new AdjacencyList(adjacencies);
	}
	
	/**
	 * Renumbers the keys 0 to n-1 in the map's iteration order. It then gives each edge endpoint
	 * that equals a key, but may be a different object, that key's id. The matrix is indexed by
	 * these ids, so every endpoint must equal some key for its id to fall within 0 to n-1.
	 */
	public int[][] getAdjencyList(){
		//build node ID sequence.
		int counter = 0;
		Collection<AbstractNode> nodes = this.getSourceNodeSet();
		for(AbstractNode node : nodes){
			node.setId(counter++);
		}
		//Mark edges with ID
		for(Edge edge : this.getAllEdges()){
			for(AbstractNode node : nodes){
				if(node.equals(edge.getFrom())){
					edge.getFrom().setId(node.getId());
				}
				if(node.equals(edge.getTo())){
					edge.getTo().setId(node.getId());
				}
			}
		}
		
		return getAdjacencyList(getAdjacencyMatrix());
	}
	
	/**
	 * An n by n matrix over the key ids, where repeated edges between the same pair collapse into
	 * a single true entry.
	 */
	private boolean[][] getAdjacencyMatrix(){
		boolean[][] matrix = new boolean[this.adjacencies.size()][this.adjacencies.size()];
		for(Edge edge : this.getAllEdges()){
			matrix[edge.getFrom().getId()][edge.getTo().getId()] = true;
		}
		
		return matrix;
	}
	
	/**
	 * Turns each matrix row into the ascending indexes of its true cells. For example, the row
	 * [false, true, true] becomes {1, 2}.
	 */
	private int[][] getAdjacencyList(boolean[][] adjMatrix) {
        int[][] adjList = new int[adjMatrix.length][]; //adjacency list container

        for (int i=0;i<adjMatrix.length;i++) {
            Vector<Integer> tmp = new Vector<Integer>();
            for (int k=0;k<adjMatrix[i].length;k++) {
                if (adjMatrix[i][k]) {
                    tmp.add(new Integer(k));
                }
            }

            //add the i-th line of 'adjMatrix' as an array to 'adjList'
            adjList[i] = new int[tmp.size()];
            for (int j=0;j<tmp.size();j++) {
                Integer act = (Integer)tmp.get(j);
                adjList[i][j] = act;
            }
        }

        return adjList;
    }
	
	/**
	 * Lists the ids in key iteration order. Right after getAdjencyList, with no changes to the map
	 * in between, this is 0, 1, ..., n-1.
	 */
	public int[] getNodes(){
		int[] ids = new int[this.adjacencies.size()];
		Set<AbstractNode> nodes = this.getSourceNodeSet();
		int counter = 0;
		for(AbstractNode node : nodes){
			ids[counter++] = node.getId();
		}
		return ids;
	}
	
	/**
	 * Finds the key by a linear equals scan and returns -1 when no key matches.
	 */
	public int getId(AbstractNode node){
		for(AbstractNode test : this.getSourceNodeSet()){
			if(test.equals(node)){
				return test.getId();
			}
		}
		return -1;
	}
	
	/**
	 * Finds the key by a linear scan of ids and returns null when no key has this id.
	 */
	public AbstractNode getNode(Integer id){
		for(AbstractNode test: this.getSourceNodeSet()){
			if(test.getId() == id.intValue()){
				return test;
			}
		}
		return null;
	}
}
