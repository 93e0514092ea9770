/*
 * Returns only the direct subtypes of a type from getDescendants, with no recursion. Entities that
 * are not DataAbstractions give an empty list.
 */
package com.allenex.infusion.plugins.core.uses.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * 
 * Returns a list of all immediate sub types of the current type 
 * 
 */
public class DerivedTypes extends GroupBuilder{

	private static final long serialVersionUID = 4706588962395687527L;

	public DerivedTypes(){

		super("derived types", "Sub types of the current type",	"class");

	}

	/**
	 * @see GroupBuilder#buildGroup(AbstractEntityInterface)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity){

		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}

		// Returned with no filtering or deduplication, unlike the recursive derived-types group,
		// which merges through a set.
		return ((DataAbstraction) entity).getDescendants();
	}

}
