package com.allenex.commons.plugins.graph.util;

import java.util.List;
import java.util.Vector;

public class ElementaryCyclesSearch {

    // the resulting cycles
    private List cycles=null;
    
    // the graph G
    private int[][] adjList=null;
    private int[] graphNodes = null;
    
    // Blocked nodes, indexed by node
    private boolean blocked[] = null;

    // B-Lists, one Vector per node
    private Vector B[] = null;

    // Stack for nodes
    private Vector stack=null;
    
    /** Max number of cycles after which to stop*/
    public static final int MAX_NR_CYCLES = 500;

    
    /**
     * Prepares a search for the elementary cycles (all simple cycles) of a
     * directed graph using the algorithm described in: 
     * 
     * Finding All the Elementary Circuits of a Directed Graph.
     * D. B. Johnson, SIAM Journal on Computing 4, no. 1, 77-84, 1975. 
     * 
     * @param adjList adjacency list of a directed graph
     * @param graphNodes node values reported for each node index
     */
    public ElementaryCyclesSearch(int[][] adjList, int[] graphNodes) {
        this.graphNodes = graphNodes;
        this.adjList = adjList;
    }
    
    /**
     * Get the elementary cycles (all simple cycles) through the given start
     * node, stopping after {@link #MAX_NR_CYCLES} cycles.
     * 
     * @return A {@link List} of cycles, which represent a {@link List} of his nodes
     */
    public List getCycles(int startNode) {
    	// All search state is reset here, so one instance can be asked for cycles from different
    	// start nodes.
    	cycles = new Vector();
    	blocked = new boolean[this.adjList.length];
    	B = new Vector[this.adjList.length];
    	stack = new Vector();
    	
        // Only nodes that have outgoing edges get a B-list.
        for(int index = 0; index < adjList.length; index++){
        	if((adjList[index] != null)&&(adjList[index].length > 0)) {
        		// init
            	blocked[index] = false;
            	B[index] = new Vector();
        	}
        }
        try{
        	// Only cycles through startNode are searched. The exception ends the search early and
        	// keeps the cycles found so far.
        	findCycles(startNode, startNode, adjList);
        }
        catch(MaxCyclesNumberException e){
        	
        }
        
        return this.cycles;
    }
    
    private boolean findCycles(int v, int s, int[][] adjList) throws MaxCyclesNumberException {

        boolean f=false;

        stack.add(new Integer(v));
        blocked[v] = true;

        for (int index = 0; index < adjList[v].length; index++) {
        	int w = Integer.valueOf(adjList[v][index]);
            // found cycle
            if (w == s) { 
                // cycle array from stack
            	Vector cycle = new Vector();
            	for(int i = 0; i < stack.size(); i++){
            		int nodeId = (Integer)stack.get(i);
            		// Cycles hold graphNodes values in stack order, beginning with the start node,
            		// not the raw indices.
            		cycle.add(graphNodes[nodeId]);
            	}
                // Vector equality is element-wise, so a cycle with the same sequence is stored
                // once.
                if (!cycles.contains(cycle)) {
                    cycles.add(cycle);
                    // stop once the maximum number of cycles is reached
                    if(cycles.size() == ElementaryCyclesSearch.MAX_NR_CYCLES){
                    	throw new MaxCyclesNumberException();
                    }
                }
                f = true;
            }

            else if (!blocked[w]) {
                if (findCycles(w, s, adjList)) { 
                	f = true;
                }
            }
        }

        // v is a part of a cycle
        if (f) { 
            unblock(v);
        }

        // for each node w in adjList for v
        else { 
        	
        	for (int i = 0; i<adjList[v].length; i++) {
        		int w = Integer.valueOf(adjList[v][i]);
        		Vector bList = B[w];
        		if (!bList.contains(new Integer(v))) {
        			bList.add(new Integer(v));
        		}
        	}
        }

        // v is on the stack only once, because it is blocked while it is there.
        stack.remove(new Integer(v));

        return f;
    }

    /**
     * Unblocking drains u's B-list and recursively unblocks any node that is still blocked.
     */
    private void unblock(int u) {

        blocked[u] = false;
        Vector bList = B[u];
        
        // while the B-list of u is not empty, unblock its nodes
        while (bList.size() > 0) { 
            
        	// take the first node
        	Integer w = (Integer)bList.get(0);
            bList.remove(0);
            
            // unblock recursively
            if (blocked[w]==true) { 
                unblock(w);
            }
        }
    }
}
