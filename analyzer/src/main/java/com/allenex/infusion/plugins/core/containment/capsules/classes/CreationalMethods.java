/*
 * Lists the constructors and destructors a class declares itself, tested through
 * Method.isConstructor and isDestructor, in the order of the class's method list. Anything that is
 * not a DataAbstraction yields an empty list.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CreationalMethods extends GroupBuilder {

	private static final long serialVersionUID = 904544884954037600L;

	public CreationalMethods() {
		super("creational methods",
				"all contained constructors / destructors of a class (does not include inherited methods)",
				"class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}
		ArrayList allMethodList = ((DataAbstraction)entity).getMethodList();
		ArrayList creationalMethodList = new ArrayList();
		for (Object o : allMethodList) {
			Method method = (Method)o;
			// A method that reports both flags is still added only once, since the two tests are
			// joined by a single or.
			if (method.isConstructor() || method.isDestructor())
				creationalMethodList.add(method);
		}
		return creationalMethodList;
	}

}
