/*
 * Lists the methods a class declares itself that pass the "is accessor" condition, keeping the
 * order of the class's method list. Entities that are not DataAbstraction instances produce an
 * empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AccessorMethods extends GroupBuilder {

	private static final long serialVersionUID = -8719969344065933490L;

	public AccessorMethods() {
		super("accessor methods",
				"all contained methods of a class (does not include inherited methods)",
				"class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}
		ArrayList allMethodList = ((DataAbstraction)entity).getMethodList();
		ArrayList accessorMethodList = new ArrayList();
		for (Object o : allMethodList) {
			Method method = (Method)o;
			// What counts as an accessor is decided by whatever condition is registered under "is
			// accessor"; this loop only applies it to each method.
			if (method.satisfiesCondition("is accessor"))
				accessorMethodList.add(method);
		}
		return accessorMethodList;
	}

}
