/*
 * Returns the attribute list a class declares, taken straight from the DataAbstraction. Any other
 * entity gets a new empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AttributeGroup extends GroupBuilder {

	private static final long serialVersionUID = 4706588962395687527L;

	public AttributeGroup() {
		super("attribute group", "all contained attributes of a class (does not include inherited attributes)", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (entity instanceof DataAbstraction) {
			// The model's attribute list is handed back directly rather than copied into a new
			// list.
			return ((DataAbstraction)entity).getAttributeList();
		}
		return new ArrayList();
	}

}
