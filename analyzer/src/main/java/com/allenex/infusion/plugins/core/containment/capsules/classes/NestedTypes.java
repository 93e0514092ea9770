/*
 * Returns the types declared directly inside a class, through the DataAbstraction's contained
 * types. Deeper levels are not followed here, unlike the InternalTypes walk. Entities that are not
 * DataAbstraction instances get a new empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class NestedTypes extends GroupBuilder {

	private static final long serialVersionUID = 5434122052244736784L;

	public NestedTypes() {
		super("nested types", "declared nested types in this class", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}
		return ((DataAbstraction)entity).getContainedTypes();
	}
}
