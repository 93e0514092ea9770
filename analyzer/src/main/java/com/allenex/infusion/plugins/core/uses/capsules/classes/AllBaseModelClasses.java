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
 * Returns a list of all model super classes of the current type
 * 
 */
public class AllBaseModelClasses extends GroupBuilder{

	private static final long serialVersionUID = 8335618701887994122L;

	public AllBaseModelClasses() {
		super("all base model classes", "all model super classes of the current type", "class");
	}

	/**
	 * Collects the non-interface, statute 1 ancestors of type into classes, recursively. Ancestors
	 * already in the set are removed before recursing, which ends the walk on repeated or cyclic
	 * inheritance.
	 */
	private void findAllAncestors(DataAbstraction type, Set<DataAbstraction> classes) {
		ModelElementList list = type.getAncestorsList();
		ModelElementList filteredList = new ModelElementList();
		
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			DataAbstraction ancestor = (DataAbstraction) iter.next();
			if (!ancestor.isInterface()) {
				filteredList.add(ancestor);
			} 
		}

		filteredList.removeAll(classes);

		classes.addAll(filteredList);

		/**
		 * get the ancestors of the ancestors list so that any external classes can be removed
		 * and the list of ancestors can be continued.
		 */
		for (Iterator i = filteredList.iterator(); i.hasNext();) {
			DataAbstraction ob = (DataAbstraction) i.next();

			// statute 1: model entity
			if (ob.getStatute() == 1 && !ob.isInterface()) {
				findAllAncestors(ob, classes);
			} else {
				// A non-model ancestor is dropped from the result and its own ancestors are not
				// followed, so the walk stops at it.
				classes.remove(ob);
			}
		}
	}
	/**
	 * @return Returns a list of all model super classes of the current type
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity){
		if (!(entity instanceof DataAbstraction)) {
			return new ArrayList();
		}

		DataAbstraction abs = (DataAbstraction) entity;
		
		// An interface as input yields an empty list.
		if (abs.isInterface()) {
			return new ArrayList();
		}
		
		Set<DataAbstraction> classes = new HashSet<DataAbstraction>();

		findAllAncestors(abs, classes);

		ArrayList<DataAbstraction> arrayList = new ArrayList<DataAbstraction>(classes);

		return arrayList;
	}

}
