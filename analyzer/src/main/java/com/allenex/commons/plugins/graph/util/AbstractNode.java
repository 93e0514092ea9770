package com.allenex.commons.plugins.graph.util;

/**
 * A graph node with an id (its position in an AdjacencyList) and the marks Tarjan's algorithm
 * keeps on it: index -1 means "not visited yet".
 */
public abstract class AbstractNode {
	public int index = -1;
	public int lowlink = -1;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "node " + id;
	}
}
