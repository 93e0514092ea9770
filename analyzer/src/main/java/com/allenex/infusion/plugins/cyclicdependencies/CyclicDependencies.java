/*
 * Flags a package or subsystem that lies on a dependency cycle. applyFilterImpl builds the
 * dependency graph through getGraph, wraps the entity in a Node and asks the graph whether that
 * node belongs to a cycle. getGraph is public and static, so other code can build the same graph
 * for an entity.
 */
package com.allenex.infusion.plugins.cyclicdependencies;

import com.allenex.commons.plugins.graph.util.Graph;
import com.allenex.commons.plugins.graph.util.GraphUtil;
import com.allenex.commons.plugins.graph.util.Node;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class CyclicDependencies extends FilteringRule {

	private static final long serialVersionUID = -7580148232157120786L;

	public CyclicDependencies() {
		super(new Descriptor("Cyclic Dependencies",
				"Subsystem that is involved in one or more cyclic dependencies with other subsystems",
				new String[] { "package", "subsystem" }));
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		Graph graph = getGraph(aei);
		Node node = new Node(aei);
		return graph.belongstoCycle(node);
	}
	
	/**
	 * Both graphs start from "system". Subsystems use the subsystem group with "fanout subsystems"
	 * edges, and any other entity uses the package group with "fanout packages" edges.
	 */
	public static Graph getGraph(AbstractEntityInterface aei) {
		Graph result;
		if (aei.hasEntityType("subsystem")) {
			result = GraphUtil.buildGraph(aei, "system", "subsystem group", "fanout subsystems");
		} else {
			result = GraphUtil.buildGraph(aei, "system", "package group", "fanout packages");
		}
		return result;
	}
}
