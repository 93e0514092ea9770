/*
 * Collects every subtype of a type transitively, walking getDescendants the same way the supertype
 * walk uses ancestors. buildGroup clears visitedClasses, and findAllDescendants then adds each
 * type's direct descendants. It recurses only into descendants not yet visited and merges the sets
 * they return.
 */
package com.allenex.infusion.plugins.core.uses.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * Returns a list of all sub types of the current type
 * 
 */
public class AllDerivedTypes extends GroupBuilder{

	private static final long serialVersionUID = 4706588962395687527L;

	public AllDerivedTypes() {

		super("all derived types", "All sub types of the current type (recursive).",
				"class");

	}

	/**
	 * Collects the descendants of the given type, recursively.
	 */
	private Set<DataAbstraction> findAllDescendants(DataAbstraction type) {
		Set<DataAbstraction> classes = new HashSet<DataAbstraction>();

		ModelElementList descendants = type.getDescendants();
		classes.addAll(descendants);
		// Marked before recursing, so a descendant that leads back to this type stops here instead
		// of looping.
		visitedClasses.add(type);

		for (Iterator iter = descendants.iterator(); iter.hasNext();) {
			DataAbstraction descendant = (DataAbstraction) iter.next();

			//	Check to see if the descendant has been visited
			if (visitedClasses.contains(descendant)) {
				continue;
			}

			classes.addAll(findAllDescendants(descendant));
		}
		return classes;
	}

	/**
	 * @see GroupBuilder#buildGroup(AbstractEntityInterface)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {

		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}

		// A fresh set for each call, so no type stays marked from a previous run.
		visitedClasses = new HashSet<DataAbstraction>();

		Set<DataAbstraction> classes = new HashSet<DataAbstraction>();
		classes.addAll(findAllDescendants((DataAbstraction) entity));
		// Copying the set gives one entry per type, ordered by HashSet iteration.
		return new ArrayList<DataAbstraction>(classes);
	}

	private Set<DataAbstraction> visitedClasses;

}
