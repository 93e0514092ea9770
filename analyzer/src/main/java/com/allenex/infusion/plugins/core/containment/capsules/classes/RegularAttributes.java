/*
 * Selects the attributes a class declares that satisfy the "is regular data" condition, in
 * declaration order. What counts as regular is decided by that registered condition. Entities that
 * are not DataAbstraction instances, and classes with no attributes, get a new empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class RegularAttributes extends GroupBuilder {

	private static final long serialVersionUID = 4706588962395687527L;

	public RegularAttributes() {
		super("regular attributes", "all contained nonconstant attributes of a class (does not include inherited attributes)", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}
		ModelElementList allAttributeList = ((DataAbstraction)entity).getAttributeList();
		// An empty attribute list skips the loop and returns a fresh empty list, which is the same
		// result the loop would give.
		if (allAttributeList.size() > 0) {
			ArrayList attributeList = new ArrayList();
			for (Object o : allAttributeList) {
				Attribute attribute = (Attribute)o;
				if (attribute.satisfiesCondition("is regular data"))
					attributeList.add(attribute);
			}
			return attributeList;
		}
		return new ArrayList();
	}

}
