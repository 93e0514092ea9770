/*
 * Builds a class's regular methods by taking the method list of a DataAbstraction and keeping the
 * methods that contradict both the "is accessor" and "is creational method" conditions.
 */
package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * RegularMethods is a Group Builder returning all contained regular methods of a
 * class (does not include inherited methods).
 */
public class RegularMethods extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = 4158822454742055318L;

	public RegularMethods(){
		super("regular methods", 
			  "all contained regular methods of a class (does not include inherited methods)", 
			  "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element){
		// Any element that is not a DataAbstraction gets an empty list rather than an error.
		if (!(element instanceof DataAbstraction)) {
			return new ArrayList();
		}
		ArrayList list = ((DataAbstraction)element).getMethodList();

		if (list.size() > 0) {
			ArrayList result = new ArrayList();
			for (Iterator i = list.iterator(); i.hasNext();) {
				// Every entry of the method list must be a Method, or this cast throws
				// ClassCastException.
				Method method = (Method) i.next();
				if (method.contradictsCondition("is accessor")
						&& method.contradictsCondition("is creational method"))
					result.add(method);
			}
			return result;
		}

		// An empty method list also yields a fresh empty list.
		return new ArrayList();
	}
}
