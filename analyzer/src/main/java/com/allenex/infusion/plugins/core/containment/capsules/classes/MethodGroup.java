/*
 * Returns the methods a class declares, as given by the DataAbstraction's method list. Any entity
 * that is not a DataAbstraction gets a new empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class MethodGroup extends GroupBuilder {

	private static final long serialVersionUID = 9048440410467534029L;

	public MethodGroup() {
		super("method group", "all contained methods of a class (does not include inherited methods)", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (entity instanceof DataAbstraction) {
			// The method list is returned directly, without being copied into a new list here.
			return ((DataAbstraction)entity).getMethodList();
		}
		return new ArrayList();
	}

}
