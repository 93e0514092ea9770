/*
 * Returns the template parameters of a generic class, as given by
 * GenericClass.getTemplateParameters. Any entity that is not a GenericClass, non-generic classes
 * included, gets a new empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.GenericClass;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class TemplateParameterTypes extends GroupBuilder {

	private static final long serialVersionUID = -8719969344065933490L;

	public TemplateParameterTypes() {
		super("template parameter types", "template parameter types of a generic class", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (entity instanceof GenericClass) {
			return ((GenericClass)entity).getTemplateParameters();
		}
		return new ArrayList();
	}

}
