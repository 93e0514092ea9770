/*
 * Returns only the direct supertypes of a type from getAncestorsList, with no recursion. Entities
 * that are not DataAbstractions give an empty list.
 */
package com.allenex.infusion.plugins.core.uses.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * 
 * Returns a list of the immediate super types of the current type 
 * 
 */
public class BaseTypes extends GroupBuilder{

	private static final long serialVersionUID = 4706588962395687527L;

	public BaseTypes(){

		super("base types", "Super types of the current type.", "class");

	}

	/**
	 * @see GroupBuilder#buildGroup(AbstractEntityInterface)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity){

		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}

		// Returned with no filtering, so interfaces and non-model types appear alongside model
		// classes.
		return ((DataAbstraction) entity).getAncestorsList();
	}

}
