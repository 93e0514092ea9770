/*
 * Selects, from a class's "regular methods" group, the members that satisfy the "is object member"
 * condition.
 */
package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ObjectMethods extends GroupBuilder {
	
	private static final long serialVersionUID = 6735611240408087855L;

	public ObjectMethods(){
		super("object methods", 
			  "all contained object methods of a class (does not include inherited methods)", 
			  "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element){
		// The source is the group registered as "regular methods", which the shown RegularMethods
		// builds without accessors or creational methods.
		return element
			.getGroup("regular methods")
			.applyFilter("is object member")
			.getElements();
	}
}
