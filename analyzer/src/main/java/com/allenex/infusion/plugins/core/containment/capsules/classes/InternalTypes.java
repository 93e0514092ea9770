/*
 * Gathers the top-level type enclosing an entity together with the types declared inside it.
 * findTypeContainer climbs container links until the parent is a file. recursiveContainedClasses
 * and collectFromMethodsAndAttributes then call each other to walk nested types and types declared
 * inside methods and attributes. The top-level type comes first in the result, followed by the
 * others in walk order.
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

public class InternalTypes extends GroupBuilder {

	private static final long serialVersionUID = 5434122052244736784L;

	public InternalTypes() {
		super("internal types", "all the types in the top-level class container", "class");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		ArrayList container = new ArrayList();

		// The climb relies on the entity's container chain reaching an entity of type "file".
		AbstractEntityInterface typeContainer = findTypeContainer(entity);
		container.add(typeContainer);
		container.addAll(recursiveContainedClasses(typeContainer));
		// TODO: remove duplicates
		return container;
	}

	// walks up the containers until the one directly inside a file
	private AbstractEntityInterface findTypeContainer(AbstractEntityInterface entity) {
		// An entity directly inside a file is its own answer; otherwise the search restarts from
		// its parent. Example: a method in an inner class of class C, where C sits in a file,
		// resolves to C.
		AbstractEntityInterface container = entity.container();
		if (container.hasEntityType("file")) {
			return entity;
		}
		return findTypeContainer(container);
	}
	
	private ArrayList<Type> recursiveContainedClasses(AbstractEntityInterface entity) {
		ArrayList types = new ArrayList();
		// Types declared in this entity's methods and attributes are collected before its nested
		// types are listed.
		if (entity instanceof DataAbstraction) {
			types.addAll(collectFromMethodsAndAttributes((DataAbstraction) entity));
		}
		// Methods and attributes passed in from collectFromMethodsAndAttributes also come through
		// here, and their types are walked only if they are TypeContainers.
		if (!(entity instanceof TypeContainer)) {
			return types;
		}
		for (Object o : ((TypeContainer)entity).getContainedTypes()) {
			Type type = (Type)o;
			types.add(type);
			if (type instanceof DataAbstraction) {
				DataAbstraction containedClass = (DataAbstraction)type;
				// A nested class with its own nested types gets the full recursion, which also
				// scans its members. One without nested types still has its methods and attributes
				// scanned for declared types.
				if (containedClass.getContainedTypes().size() > 0) {
					types.addAll(recursiveContainedClasses(containedClass));
				} else {
					types.addAll(collectFromMethodsAndAttributes(containedClass));
				}
			}
		}
		return types;
	}

	private ArrayList<Type> collectFromMethodsAndAttributes(DataAbstraction entity) {
		ArrayList types = new ArrayList();
		ArrayList entityMethodList = entity.getMethodList();
		for (Object o : entityMethodList) {
			Method method = (Method)o;
			// Only methods that declare types are descended into, and the same holds for
			// attributes below.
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
}
