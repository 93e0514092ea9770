/*
 * Collects every supertype of a type transitively by depth-first recursion over getAncestorsList.
 * buildGroup resets the shared visitedClasses set and then starts the walk. findAllAncestors
 * merges each type's direct ancestors with the sets returned for ancestors not yet visited. The
 * set drops duplicates, and the list follows HashSet order.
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
 * Returns a list of all super types of the current type 
 * 
 */
public class AllBaseTypes extends GroupBuilder{

	private static final long serialVersionUID = 4706588962395687527L;

	public AllBaseTypes(){

		super("all base types", "All super types of the current type (recursive).", "class");

	}

	
	/**
	 * @see GroupBuilder#buildGroup(AbstractEntityInterface)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity){

		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}

		// Reset on each call; otherwise types visited in an earlier run would be skipped and their
		// ancestors lost.
		visitedClasses = new HashSet<DataAbstraction>();

		Set<DataAbstraction> classes = new HashSet<DataAbstraction>();
		Set<DataAbstraction> ancestors = findAllAncestors((DataAbstraction) entity);
		classes.addAll(ancestors);

		ArrayList<DataAbstraction> returnList = new ArrayList<DataAbstraction>(classes);

		return returnList;
		
	}

	private Set<DataAbstraction> findAllAncestors(DataAbstraction type) {
		//	Visit this type
		Set<DataAbstraction> classes = new HashSet<DataAbstraction>();

		ModelElementList list = type.getAncestorsList();
		classes.addAll(list);
		visitedClasses.add(type);

		for (Iterator iter = list.iterator(); iter.hasNext();) {
			DataAbstraction ancestorType = (DataAbstraction) iter.next();

			//	Check to see if the type has been visited
			if (visitedClasses.contains(ancestorType)) {
				// A visited type's direct ancestors were already added when it was visited, and
				// skipping it ends recursion on cyclic ancestor graphs.
				continue;
			}

			Set<DataAbstraction> postSet = findAllAncestors(ancestorType);
			classes.addAll(postSet);
		}
		return classes;
	}


	private Set<DataAbstraction> visitedClasses;


}
