/*
 * Selects, from a class's "regular methods" group, the members that satisfy the "is static"
 * condition.
 */
package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class StaticMethods extends GroupBuilder {
	
	private static final long serialVersionUID = 6735611240408087855L;

	public StaticMethods(){
		super("static methods", 
			  "all contained static methods of a class (does not include inherited methods)", 
			  "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element){
		// Shares its source group with "object methods" and differs only in the condition, so
		// accessors and creational methods are absent here as well.
		return element
			.getGroup("regular methods")
			.applyFilter("is static")
			.getElements();
	}
}
