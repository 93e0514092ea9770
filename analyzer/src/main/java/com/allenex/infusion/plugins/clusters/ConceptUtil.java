/*
 * Splits a concept lattice into groups of concepts for display. The concept found without children
 * is treated as the bottom. If it holds entities, one group gets every concept except the top;
 * otherwise each parent of the bottom starts a group built by computeDisjointGroups. A shared list
 * of already placed concepts stops a root that an earlier group reached from starting a group of
 * its own.
 */
package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.Entity;
import com.googlecode.erca.clf.Concept;
import com.googlecode.erca.clf.ConceptLattice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

public class ConceptUtil {

	/*
	 * groups the concepts of the lattice, below its top, into disjoint lists
	 */
	public static List<List<Concept>> extractGeneralConcepts(
			ConceptLattice lattice) {
		List<Concept> subgraphs = new ArrayList<Concept>();
		List<List<Concept>> generalConcepts = new ArrayList<List<Concept>>();
		Concept unrelatedAttrs = null;

		EList<Concept> concepts = lattice.getConcepts();
		// The first childless concept in iteration order is taken; if there is none, an empty list
		// is returned.
		for (Iterator<Concept> iterator = concepts.iterator(); iterator
				.hasNext();) {
			Concept concept = iterator.next();
			EList<Concept> children = concept.getChildren();
			if (children.size() == 0) {
				unrelatedAttrs = concept;
				break;
			}
		}

		if (unrelatedAttrs == null)
			return generalConcepts;

		EList<Entity> unrelatedEntities = unrelatedAttrs.getSimplifiedExtent();
		if (unrelatedEntities.size() > 0) {
			// some entity uses every attribute
			ArrayList<Concept> allConcepts = new ArrayList<Concept>(lattice.getConcepts());
			allConcepts.remove(lattice.getTop());
			generalConcepts.add(allConcepts);
			return generalConcepts;
		}

		EList<Concept> roots = unrelatedAttrs.getParents();
		for (Iterator<Concept> iterator = roots.iterator(); iterator.hasNext();) {
			Concept root = iterator.next();

			if (subgraphs.contains(root))
				continue;

			Set<Concept> ngc = computeDisjointGroups(root, unrelatedAttrs,
					subgraphs);
			generalConcepts.add(new ArrayList<Concept>(ngc));
		}

		return generalConcepts;
	}

	/**
	 * Adds c and every ancestor except c and the top, marking each in subgraphs. For each ancestor
	 * it also walks that ancestor's descendants and recurses into any unplaced one whose only
	 * child is the bottom, so sibling branches under a shared ancestor join the same group.
	 */
	private static Set<Concept> computeDisjointGroups(Concept c,
			Concept fakeNit, List<Concept> subgraphs) {

		HashSet<Concept> ngc = new HashSet<Concept>();

		ngc.add(c);
		subgraphs.add(c);

		EList<Concept> children = c.getAllParents();
		for (Iterator<Concept> iterator = children.iterator(); iterator
				.hasNext();) {
			Concept concept = iterator.next();

			if (concept.equals(c) || concept.equals(concept.getLattice().getTop()))
				continue;

			ngc.add(concept);
			subgraphs.add(concept);

			EList<Concept> allChilds = concept.getAllChildren();
			for (Iterator<Concept> it2 = allChilds.iterator(); it2.hasNext();) {
				Concept candidate = it2.next();
				if (!subgraphs.contains(candidate)
						&& !candidate.equals(fakeNit)
						&& candidate.getChildren().size() == 1
						&& candidate.getChildren().get(0).equals(fakeNit)) {
					ngc.addAll(computeDisjointGroups(candidate, fakeNit,
							subgraphs));
				}
			}
		}

		return ngc;
	}
}
