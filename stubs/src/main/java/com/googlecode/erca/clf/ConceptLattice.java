// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): the concept lattice of a formal context.
package com.googlecode.erca.clf;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class ConceptLattice {

	private final EList<Concept> concepts = new BasicEList<Concept>();
	private Concept top;

	/** All concepts, the top (largest extent) first, then by decreasing extent size. */
	public EList<Concept> getConcepts() {
		return concepts;
	}

	/** The most general concept: its extent holds every entity. */
	public Concept getTop() {
		return top;
	}

	public void setTop(Concept top) {
		this.top = top;
	}
}
