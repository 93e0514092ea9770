/*
 * Selects the static attributes a class declares that the IsConstant rule does not accept, in
 * declaration order. ObjectAttributes keeps the non-static ones under the same constancy test.
 * Entities that are not DataAbstraction instances, and classes without attributes, yield an empty
 * list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.infusion.plugins.core.filters.data.IsConstant;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class StaticAttributes extends GroupBuilder {

	private static final long serialVersionUID = 4706588962395687527L;

	/**
	 * One IsConstant rule instance is shared across all instances and applied directly to each
	 * attribute.
	 */
	private static FilteringRule isConstant = new IsConstant();

	public StaticAttributes() {
		super("static attributes", "all contained static attributes of a class (does not include inherited attributes)", "class");
	}
	
	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}
		ModelElementList allAttributeList = ((DataAbstraction)entity).getAttributeList();
		if (allAttributeList.size() > 0) {
			ArrayList attributeList = new ArrayList();
			for (Object o : allAttributeList) {
				Attribute attribute = (Attribute)o;
				// Example: a static field accepted by IsConstant is excluded here, and
				// ObjectAttributes excludes it as static, so it appears in neither group.
				if (attribute.isStatic() && !isConstant.applyFilter(attribute))
					attributeList.add(attribute);
			}
			return attributeList;
		}
		return new ArrayList();
	}
}
