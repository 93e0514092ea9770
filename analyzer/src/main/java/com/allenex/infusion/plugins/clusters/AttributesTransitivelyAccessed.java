/*
 * Group builder that, for a method, collects the attributes of its own class that it reads
 * directly or through any chain of internal calls; a visited set stops cycles such as mutual
 * recursion.
 */
package com.allenex.infusion.plugins.clusters;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;

class AttributesTransitivelyAccessed extends GroupBuilder {
	/**
	 * These fields are reset by each buildGroup call and shared with collectAttrUsageFrom, so
	 * calls on one instance must not overlap.
	 */
	GroupEntity attributes;
	GroupEntity methods;
	HashSet<AbstractEntityInterface> visitedMethods;

	public AttributesTransitivelyAccessed() {
		super("transitive attribute usage", "", "method");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface ase) {
		HashSet<AbstractEntityInterface> attrs = new HashSet<AbstractEntityInterface>();
		visitedMethods = new HashSet<AbstractEntityInterface>();
		visitedMethods.add(ase);
		attributes = ase.belongsTo("class").contains("object attributes");
		methods = ase.belongsTo("class").contains("object methods");

		attrs.addAll(ase.getGroup("internal data accessed").intersect(attributes)
				.getElements());
		for (AbstractEntityInterface op : (ArrayList<AbstractEntityInterface>) ase
				.getGroup("internal operations called").getElements()) {
			attrs.addAll(collectAttrUsageFrom(op));
		}

		return new ArrayList<AbstractEntityInterface>(attrs);
	}

	private HashSet<AbstractEntityInterface> collectAttrUsageFrom(
			AbstractEntityInterface ase) {
		HashSet<AbstractEntityInterface> attrs = new HashSet<AbstractEntityInterface>();
		// already visited methods are skipped to stop on recursive calls
		if (!visitedMethods.add(ase))
			return attrs;

		attrs.addAll(ase.getGroup("internal data accessed").intersect(attributes)
				.getElements());
		for (AbstractEntityInterface op : (ArrayList<AbstractEntityInterface>) ase
				.getGroup("internal operations called").getElements()) {
			attrs.addAll(collectAttrUsageFrom(op));
		}
		return attrs;
	}

}
