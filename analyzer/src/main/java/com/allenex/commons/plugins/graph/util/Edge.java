/*
 * A directed edge with fixed endpoints. It does not override equals, so list contains and remove
 * calls on edges compare by identity.
 */
package com.allenex.commons.plugins.graph.util;

public class Edge {
	private AbstractNode from;
	private AbstractNode to;

	public Edge(AbstractNode from,AbstractNode to){
		this.from=from;
		this.to=to;
	}
	
	public AbstractNode getTo(){
		return to;
	}
	
	public AbstractNode getFrom(){
		return from;
	}
	
}
