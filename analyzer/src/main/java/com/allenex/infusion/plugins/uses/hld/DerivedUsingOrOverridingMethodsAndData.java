/*
 * Builds, for a method or attribute, the group of hierarchy methods that use it: its hierarchy
 * callers joined with the group named "hierarchy methods accessing data", plus derived overriding
 * methods when the entity is a method, with repeats removed.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class DerivedUsingOrOverridingMethodsAndData extends GroupBuilder {

	
	private static final long serialVersionUID = -4426440104806392166L;

	public DerivedUsingOrOverridingMethodsAndData() {

		super("all derived using or overriding methods and data", "", new String[] { "method", "attribute" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		GroupEntity group = aei.getGroup("hierarchy caller methods").union(aei.getGroup("hierarchy methods accessing data"));
		
		// Attributes skip this step, so only methods add their overrides.
		if (aei.hasEntityType("method")) group = group.union(aei.getGroup("derived overriding methods"));

		return group.distinct().getElements();

	}

}
