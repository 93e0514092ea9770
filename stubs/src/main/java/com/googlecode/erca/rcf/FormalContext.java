// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): a formal context, i.e. entities,
// attributes and the binary relation between them.
package com.googlecode.erca.rcf;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import com.googlecode.erca.Attribute;
import com.googlecode.erca.Entity;

public class FormalContext {

	private final EList<Entity> entities = new BasicEList<Entity>();
	private final EList<Attribute> attributes = new BasicEList<Attribute>();
	private final Map<Entity, Set<Attribute>> pairs = new IdentityHashMap<Entity, Set<Attribute>>();

	public EList<Entity> getEntities() {
		return entities;
	}

	public EList<Attribute> getAttributes() {
		return attributes;
	}

	/** Relates the entity to the attribute. */
	public void addPair(Entity entity, Attribute attribute) {
		Set<Attribute> set = pairs.get(entity);
		if (set == null) {
			set = Collections.newSetFromMap(new IdentityHashMap<Attribute, Boolean>());
			pairs.put(entity, set);
		}
		set.add(attribute);
	}

	/** The attributes related to the entity (read-only). */
	public Set<Attribute> getAttributesOf(Entity entity) {
		Set<Attribute> set = pairs.get(entity);
		return set == null ? Collections.<Attribute> emptySet() : Collections.unmodifiableSet(set);
	}
}
