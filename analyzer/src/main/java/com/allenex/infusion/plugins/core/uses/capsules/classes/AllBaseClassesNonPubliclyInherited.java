/*
 * Builds the group of direct superclasses that a class inherits privately or protected, by walking
 * the inheritance relations in which the class is the subclass and keeping the superclass of each
 * matching relation.
 */
package com.allenex.infusion.plugins.core.uses.capsules.classes;

import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The direct base classes that are inherited privately or protected.
 */
public class AllBaseClassesNonPubliclyInherited extends GroupBuilder {

	public AllBaseClassesNonPubliclyInherited(){
		super("all base classes nonpublicly inherited", "private and protected inheritance", "class");
	}
	

	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity){
		ArrayList ret = new ArrayList();
		
		// Anything other than a Class yields an empty list rather than an error.
		if ( !(entity instanceof com.allenex.memoria.core.Class) ) {
			return ret;
		}
		com.allenex.memoria.core.Class clazz =  (com.allenex.memoria.core.Class) entity;
		
		for ( Iterator i = clazz.getRelationAsSubClass().iterator(); i.hasNext(); ) {
			InheritanceRelation rel = (InheritanceRelation) i.next();
			// Relations that are neither private nor protected are skipped, and the result keeps
			// the order of getRelationAsSubClass.
			if ( rel.isPrivate() || rel.isProtected() ) {
				ret.add(rel.getSuperClass());
			}
		}

		return ret;
	}

}
