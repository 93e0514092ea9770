/*
 * Computes and caches three sets of types for each model entity. The first holds the types related
 * by inheritance. The proximity-zero set is reached from a type's own hierarchy and internal
 * types. The proximity-one set is reached through the type's attributes. Both proximity methods
 * pull in related types through getRelatedTypes, so all three caches fill as queries arrive. The
 * type named Object is looked up again on each clearCache for Java models and is removed from both
 * proximity sets. Cached sets are dropped only by clearCache, so it has to be called when the
 * model changes.
 */
package com.allenex.commons.plugins.demeterslaw;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Type;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ProximityComputer is responsible for computing the relationship "is related" between an AbstractEntity and
 * zero or
 * more other types. Related types are those types that are related through inheritance - i.e. base classes or derived
 * classes.
 *
 */
public class ProximityComputer {

	/**
	 * Created eagerly when the class loads, so the constructor reads the current model repository
	 * through clearCache at that moment.
	 */
	public static final ProximityComputer instance = new ProximityComputer();
	private Map<AbstractEntityInterface, Set<AbstractEntityInterface>> relatedTypes;
	/**
	 * Cache of getProximityZeroTypes results; the stored set is the same object handed to callers,
	 * so changing a returned set changes the cache.
	 */
	private Map<AbstractEntityInterface, Set<AbstractEntityInterface>> pZeroTypes;
	private Map<AbstractEntityInterface, Set<AbstractEntityInterface>> pOneTypes;
	/**
	 * Assigned only when a Java model has a class named Object; for other models it keeps its
	 * previous value, which is null before any Java model has been seen.
	 */
	private AbstractEntityInterface objectEntity;

	private ProximityComputer() {
		clearCache();
	}

	/**
	 * Empties all caches and, for Java models, looks up the entity of the type Object again.
	 */
	public void clearCache() {
		this.relatedTypes = new HashMap<AbstractEntityInterface, Set<AbstractEntityInterface>>();
		this.pZeroTypes = new HashMap<AbstractEntityInterface, Set<AbstractEntityInterface>>();
		this.pOneTypes = new HashMap<AbstractEntityInterface, Set<AbstractEntityInterface>>();
		if (!DefaultModelRepository.getModelRepository().isJava()) {
			return;
		}
		// Resolve the type for Object
		GroupEntity classGroup = DefaultModelRepository.getModelRepository().getSystem().getGroup("class group");
		// The raw double cast reinterprets the group's element list. Each element is then cast to
		// DataAbstraction, so the class group must hold only data abstractions; the first match by
		// simple name wins.
		ArrayList<AbstractEntityInterface> classes = (ArrayList<AbstractEntityInterface>) (ArrayList) classGroup
				.getElements();
		for (AbstractEntityInterface iter : classes) {
			if (((DataAbstraction) iter).getName().equals("Object")) {
				this.objectEntity = iter;
				break;
			}
		}
	}

	public AbstractEntityInterface getObjectEntity() {
		return this.objectEntity;
	}

	/**
	 * On the first call for a type, the result holds the type itself, its base classes and
	 * interfaces, and its internal types. It also holds, for each regular attribute of those base
	 * or internal types, the attribute's type and that type's related types. Example: if A extends
	 * B, B has a field of type C and D extends C, the set is {A, B, C, D}.
	 */
	public Set<AbstractEntityInterface> getProximityZeroTypes(AbstractEntityInterface type) {
		Set<AbstractEntityInterface> ret;
		if (pZeroTypes.containsKey(type)) {
			ret = pZeroTypes.get(type);
			return ret;
		}
		ret = new HashSet<AbstractEntityInterface>();
		ret.add(type);
		GroupEntity baseTypes = type.getGroup("all base classes").union(type.getGroup("all base interfaces"));
		ret.addAll(baseTypes.getElements());
		GroupEntity internalTypes = type.getGroup("internal types");
		ret.addAll(internalTypes.getElements());
		ret.remove(objectEntity);

		GroupEntity baseAttributes = baseTypes.getGroup("regular attributes");
		GroupEntity internalTypesAttribs = internalTypes.getGroup("regular attributes");
		GroupEntity allAttribs = baseAttributes.union(internalTypesAttribs);
		ArrayList<AbstractEntityInterface> attribs = (ArrayList<AbstractEntityInterface>) (ArrayList) allAttribs
				.getElements();
		for (AbstractEntityInterface iter : attribs) {
			if (iter instanceof Attribute) {
				Type t = ((Attribute) iter).getType();
				if (t instanceof DataAbstraction) {
					// related types are only added for attribute types not already present
					if (!t.equals(objectEntity) && ret.add(t)) {
						Set<AbstractEntityInterface> assoc = getRelatedTypes(t);
						ret.addAll(assoc);
					}
				}
			}
		}
		// Removed a second time because related types added in the loop can bring Object back, for
		// example as the base class of an attribute type.
		ret.remove(objectEntity);
		pZeroTypes.put(type, ret);
		return ret;
	}

	/**
	 * Prints the cached proximity-zero set, so getProximityZeroTypes must already have run for
	 * this type or there is no set to iterate.
	 */
	private void logP0CacheData(AbstractEntityInterface type) {
		System.out.println("******* P0Types for Type " + ((DataAbstraction) type).getName() + " ********");
		Set<AbstractEntityInterface> c = pZeroTypes.get(type);
		for (AbstractEntityInterface iter : c) {
			System.out.print("  " + ((DataAbstraction) iter).getName());
		}
		System.out.println("\n*****************\n\n");
	}

	/**
	 * Unlike the proximity-zero set, this one starts empty and does not add the type itself. It
	 * holds each attribute type that is a data abstraction other than Object, together with its
	 * related types. Every element of the attribute group is cast to Attribute without a check.
	 */
	public Set<AbstractEntityInterface> getProximityOneTypes(AbstractEntityInterface type) {
		Set<AbstractEntityInterface> ret;
		if (pOneTypes.containsKey(type)) {
			ret = pOneTypes.get(type);
			return ret;
		}
		ret = new HashSet<AbstractEntityInterface>();
		GroupEntity attributes = type.getGroup("attribute group");
		ArrayList<AbstractEntityInterface> attribs = (ArrayList<AbstractEntityInterface>) (ArrayList) attributes
				.getElements();
		Set<AbstractEntityInterface> delta = new HashSet<AbstractEntityInterface>();
		for (AbstractEntityInterface iter : attribs) {
			Type attrType = ((Attribute) iter).getType();
			if (attrType instanceof DataAbstraction) {
				if (!attrType.equals(objectEntity) && delta.add(attrType)) {
					Set<AbstractEntityInterface> assoc = getRelatedTypes(attrType);
					delta.addAll(assoc);
				}
			}
		}
		ret.addAll(delta);
		ret.remove(objectEntity);
		pOneTypes.put(type, ret);
		return ret;
	}

	/**
	 * Returns base classes, base interfaces and derived classes, without the type itself. Object
	 * can appear among the bases, which is why callers remove it afterwards. The cached set is
	 * shared, and callers copy it with addAll rather than change it.
	 */
	public Set<AbstractEntityInterface> getRelatedTypes(AbstractEntityInterface type) {
		Set<AbstractEntityInterface> ret;
		if (relatedTypes.containsKey(type)) {
			ret = relatedTypes.get(type);
		} else {
			ret = new HashSet<AbstractEntityInterface>();

			ret.addAll(type.getGroup("all base classes").getElements());
			ret.addAll(type.getGroup("all base interfaces").getElements());
			ret.addAll(type.getGroup("all derived classes").getElements());

			relatedTypes.put(type, ret);
		}
		return ret;
	}

}
