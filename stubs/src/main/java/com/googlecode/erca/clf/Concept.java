// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): one formal concept (extent, intent) of a
// concept lattice. Children are the more specific concepts directly below, parents the more general ones
// directly above.
package com.googlecode.erca.clf;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import com.googlecode.erca.Attribute;
import com.googlecode.erca.Entity;

public class Concept {

	private final ConceptLattice lattice;
	private final String name;
	private final EList<Entity> extent = new BasicEList<Entity>();
	private final EList<Entity> simplifiedExtent = new BasicEList<Entity>();
	private final EList<Attribute> intent = new BasicEList<Attribute>();
	private final EList<Attribute> simplifiedIntent = new BasicEList<Attribute>();
	private final EList<Concept> children = new BasicEList<Concept>();
	private final EList<Concept> parents = new BasicEList<Concept>();

	public Concept(ConceptLattice lattice, String name) {
		this.lattice = lattice;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ConceptLattice getLattice() {
		return lattice;
	}

	/** All entities having every attribute of the intent. */
	public EList<Entity> getExtent() {
		return extent;
	}

	/** The entities whose most specific concept is this one. */
	public EList<Entity> getSimplifiedExtent() {
		return simplifiedExtent;
	}

	/** All attributes shared by every entity of the extent. */
	public EList<Attribute> getIntent() {
		return intent;
	}

	/** The attributes whose most general concept is this one. */
	public EList<Attribute> getSimplifiedIntent() {
		return simplifiedIntent;
	}

	public EList<Concept> getChildren() {
		return children;
	}

	public EList<Concept> getParents() {
		return parents;
	}

	/** Every concept above this one (transitively), nearest first; not this one. */
	public EList<Concept> getAllParents() {
		return reach(true);
	}

	/** Every concept below this one (transitively), nearest first; not this one. */
	public EList<Concept> getAllChildren() {
		return reach(false);
	}

	private EList<Concept> reach(boolean up) {
		EList<Concept> result = new BasicEList<Concept>();
		Set<Concept> seen = Collections.newSetFromMap(new IdentityHashMap<Concept, Boolean>());
		Deque<Concept> queue = new ArrayDeque<Concept>();
		seen.add(this);
		queue.add(this);
		while (!queue.isEmpty()) {
			for (Concept next : up ? queue.poll().parents : queue.poll().children) {
				if (seen.add(next)) {
					result.add(next);
					queue.add(next);
				}
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
