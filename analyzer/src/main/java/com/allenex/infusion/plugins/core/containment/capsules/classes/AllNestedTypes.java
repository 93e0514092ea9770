/*
 * Builds a group of every type declared anywhere inside a class-like entity, in depth-first order.
 * recursiveContainedClasses and collectFromMethodsAndAttributes call each other: the first walks
 * an entity's directly contained types, and the second descends into methods and attributes that
 * themselves declare types.
 */
package com.allenex.infusion.plugins.core.containment.capsules.classes;

import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypeContainer;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllNestedTypes extends GroupBuilder {

	private static final long serialVersionUID = 5434122052244736784L;

	public AllNestedTypes() {
		super("all nested types", "declared nested types in this class", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		// The entity passed in is not part of its own group; only types found beneath it are
		// returned.
		return recursiveContainedClasses(entity);
	}

	private ArrayList<Type> collectFromMethodsAndAttributes(DataAbstraction entity) {
		ArrayList types = new ArrayList();
		ArrayList entityMethodList = entity.getMethodList();
		for (Object o : entityMethodList) {
			Method method = (Method)o;
			// Members without contained types are skipped, and this is also where the recursion
			// stops.
			if (method.getContainedTypes().size() > 0) {
				types.addAll(recursiveContainedClasses(method));
			}
		}
		for (Object o2 : entity.getAttributeList()) {
			Attribute attribute = (Attribute)o2;
			ArrayList containedTypes = attribute.getContainedTypes();
			if (containedTypes.size() > 0) {
				types.addAll(recursiveContainedClasses(attribute));
			}
		}
		return types;
	}
	
	/**
	 * Collects contained types depth-first, including types declared inside methods and attributes
	 * at every level. The result is not deduplicated.
	 */
	private ArrayList<Type> recursiveContainedClasses(AbstractEntityInterface entity) {
		ArrayList types = new ArrayList();
		if (entity instanceof DataAbstraction) {
			types.addAll(collectFromMethodsAndAttributes((DataAbstraction) entity));
		}
		// Precondition: entity must be a TypeContainer, otherwise this cast throws
		// ClassCastException.
		for (Object o : ((TypeContainer)entity).getContainedTypes()) {
			Type type = (Type)o;
			// Each type is added before anything nested in it, so for class A holding B, which
			// holds C, the group is [B, C].
			types.add(type);
			if (type instanceof DataAbstraction) {
				DataAbstraction containedClass = (DataAbstraction)type;
				// A nested class that has types of its own gets the full recursion, which also
				// scans its members; otherwise only its members are scanned. Either way its
				// methods and attributes are visited once.
				if (containedClass.getContainedTypes().size() > 0) {
					types.addAll(recursiveContainedClasses(containedClass));
				} else {
					types.addAll(collectFromMethodsAndAttributes(containedClass));
				}
			}
		}
		return types;
	}

}
