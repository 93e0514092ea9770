/*
 * Builds an entity's incoming usage group from a group the entity already has, picked by its
 * entity type.
 */
package com.allenex.infusion.plugins.core.groups;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingUsage extends GroupBuilder {

	private static final long serialVersionUID = -90698715834010475L;

	public IncomingUsage() {
		super("incoming usage", "", new String[] { "method", "function", "attribute", "variable" });
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface aei) {
		// Only methods and functions take the callers group. Any other entity, which among the
		// four listed kinds means an attribute or a variable, takes the accessing group.
		if (aei.getEntityType().getName().equals("method") || aei.getEntityType().getName().equals("function"))
			return aei.getGroup("incoming caller model operations").getElements();
		else
			return aei.getGroup("incoming accessing model operations").getElements();
	}
}
