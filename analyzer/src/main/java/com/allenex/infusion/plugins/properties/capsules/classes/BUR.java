/*
 * Measures how much of its bases' hierarchy-specific members a class uses. Called methods,
 * accessed data and overridden methods are divided by the number of such base members.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class BUR extends PropertyComputer {

	private static final long serialVersionUID = -2474007369122442203L;

	public BUR() {
		super("BUR", "Base Class Usage Ratio [Inheritance]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		double ratio = 1;

		GroupEntity bases = entity.getGroup("base model classes");
		// Without bases, or with fewer members than Threshold.MANY, the ratio keeps its default of
		// 1.
		if (bases.size() == 0)
			return new ResultEntity(ratio);

		GroupEntity methodsAndAttributes = bases.getGroup("regular methods").union(bases.getGroup("creational methods")).applyFilter("is hierarchy specific").union(
				bases.getGroup("regular attributes").union(bases.getGroup("accessor methods")).applyFilter("is hierarchy specific"));

		if (methodsAndAttributes.size() < Threshold.MANY)
			return new ResultEntity(ratio);

		// Only references to those base members count, and distinct() keeps a member used in
		// several ways from counting twice. Example: 3 of 10 members referenced gives 0.3.
		GroupEntity referenceBases = entity.getGroup("hierarchy methods called").union(entity.getGroup("hierarchy data accessed")).union(entity.getGroup("base overridden methods")).intersect(
				methodsAndAttributes);

		ratio = referenceBases.distinct().size() / (double) methodsAndAttributes.size();

		return new ResultEntity(ratio);
	}
}
