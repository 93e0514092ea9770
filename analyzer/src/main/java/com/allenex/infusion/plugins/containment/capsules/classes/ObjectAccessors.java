/*
 * Selects, from a class's "accessor methods" group, the members that satisfy the "is object
 * member" condition.
 */
package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ObjectAccessors extends GroupBuilder {
	
	private static final long serialVersionUID = 6735611240408087855L;

	public ObjectAccessors(){
		super("object accessors", 
			  "all contained object accessors of a class (does not include inherited methods)", 
			  "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element){

		// The filter runs on whatever the "accessor methods" group yields, so a change to that
		// group changes this result too.
		return element
			.getGroup("accessor methods")
			.applyFilter("is object member")
			.getElements();
	}
}
