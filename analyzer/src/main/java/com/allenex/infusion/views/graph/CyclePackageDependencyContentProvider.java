/*
 * Narrows the package dependency graph to one cycle. The elements are the cycle's nodes, and each
 * node keeps only its edge to the next node in cycle order, with the last wrapping to the first.
 */
package com.allenex.infusion.views.graph;

import com.allenex.commons.plugins.graph.util.AbstractNode;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

public class CyclePackageDependencyContentProvider extends
		PackageDependencyContentProvider {

	private ArrayList<AbstractNode> cycle;

	public CyclePackageDependencyContentProvider(
			AbstractEntityInterface theEntity, String belongsTo, String getGroup, String rel, ArrayList<AbstractNode> cycle) {
		super(theEntity, belongsTo, getGroup, rel);
		this.cycle = cycle;
	}
	
	public Object[] getElements(Object input) {
		return cycle.toArray();
	}
	
	public Object[] getConnectedTo(Object src) {
		List<Object> result = new ArrayList<Object>();
		
		
		// A node outside the cycle gets no edges.
		if(!cycle.contains(src)) {
			return result.toArray();
		}
		
		Object[] allConnected = super.getConnectedTo(src);
		
		for (int i = 0; i < allConnected.length; i++) {
			// For a cycle [A, B, C], C has index 2, so (2 + 1) % 3 = 0 and only C→A is kept.
			if(cycle.indexOf(allConnected[i]) == ((cycle.indexOf(src) + 1) % cycle.size())) {
				result.add(allConnected[i]);
			}
		}
		
		return result.toArray();
	}

}
