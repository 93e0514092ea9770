// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): builds the full concept lattice of a formal
// context. Intents and extents are bit sets; the concept intents are the set of all attributes plus every
// intersection of entity intents, found by closing that set under intersection with each entity's intent.
package com.googlecode.erca.framework.algo;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.googlecode.erca.Attribute;
import com.googlecode.erca.Entity;
import com.googlecode.erca.clf.Concept;
import com.googlecode.erca.clf.ConceptLattice;
import com.googlecode.erca.rcf.FormalContext;

public class ConceptLatticeGenerator {

	private final FormalContext context;
	private ConceptLattice lattice;

	public ConceptLatticeGenerator(FormalContext context) {
		this.context = context;
	}

	public ConceptLattice getConceptLattice() {
		return lattice;
	}

	public void generateConceptLattice() {
		List<Entity> entities = new ArrayList<Entity>(context.getEntities());
		List<Attribute> attributes = new ArrayList<Attribute>(context.getAttributes());
		int n = entities.size();
		int m = attributes.size();

		Map<Attribute, Integer> attributeIndex = new IdentityHashMap<Attribute, Integer>();
		for (int j = 0; j < m; j++)
			attributeIndex.put(attributes.get(j), j);
		BitSet[] attributeExtent = new BitSet[m];
		for (int j = 0; j < m; j++)
			attributeExtent[j] = new BitSet(n);
		BitSet[] entityIntent = new BitSet[n];
		for (int i = 0; i < n; i++) {
			entityIntent[i] = new BitSet(m);
			for (Attribute a : context.getAttributesOf(entities.get(i))) {
				Integer j = attributeIndex.get(a);
				if (j != null) {
					entityIntent[i].set(j);
					attributeExtent[j].set(i);
				}
			}
		}

		// every intent: all attributes, closed under intersection with each entity's intent. Entity intents
		// are small, so only the intents sharing an attribute with it are intersected; the others give the
		// empty intent.
		BitSet allAttributes = new BitSet(m);
		allAttributes.set(0, m);
		Set<BitSet> intentSet = new LinkedHashSet<BitSet>();
		List<List<BitSet>> withAttribute = new ArrayList<List<BitSet>>();
		for (int j = 0; j < m; j++)
			withAttribute.add(new ArrayList<BitSet>());
		addIntent(allAttributes, intentSet, withAttribute);
		for (int i = 0; i < n; i++) {
			BitSet own = entityIntent[i];
			Set<BitSet> found = new LinkedHashSet<BitSet>();
			int sharing = 0;
			Set<BitSet> seen = new HashSet<BitSet>();
			for (int j = own.nextSetBit(0); j >= 0; j = own.nextSetBit(j + 1)) {
				for (BitSet y : withAttribute.get(j)) {
					if (!seen.add(y))
						continue;
					sharing++;
					BitSet z = (BitSet) own.clone();
					z.and(y);
					found.add(z);
				}
			}
			if (sharing < intentSet.size())
				found.add(new BitSet(m));
			for (BitSet z : found)
				addIntent(z, intentSet, withAttribute);
		}

		// the extent of each intent: the entities having all its attributes
		BitSet all = new BitSet(n);
		all.set(0, n);
		Set<BitSet> extents = new LinkedHashSet<BitSet>();
		for (BitSet y : intentSet)
			extents.add(extentOf(y, all, attributeExtent));

		// larger extents first, so the top comes first and parents precede their children
		List<BitSet> ordered = new ArrayList<BitSet>(extents);
		ordered.sort((a, b) -> a.cardinality() != b.cardinality() ? b.cardinality() - a.cardinality()
				: compareBits(a, b));

		lattice = new ConceptLattice();
		Map<BitSet, Concept> byExtent = new HashMap<BitSet, Concept>();
		Map<Concept, BitSet> intents = new IdentityHashMap<Concept, BitSet>();
		for (int k = 0; k < ordered.size(); k++) {
			BitSet x = ordered.get(k);
			Concept c = new Concept(lattice, "Cluster " + k);
			for (int i = x.nextSetBit(0); i >= 0; i = x.nextSetBit(i + 1))
				c.getExtent().add(entities.get(i));
			// the intent: the attributes every entity of the extent has (all of them for an empty extent)
			BitSet intent = new BitSet(m);
			if (x.isEmpty())
				intent.set(0, m);
			else {
				intent.or(entityIntent[x.nextSetBit(0)]);
				for (int i = x.nextSetBit(0); i >= 0; i = x.nextSetBit(i + 1))
					intent.and(entityIntent[i]);
			}
			for (int j = intent.nextSetBit(0); j >= 0; j = intent.nextSetBit(j + 1))
				c.getIntent().add(attributes.get(j));
			intents.put(c, intent);
			byExtent.put(x, c);
			lattice.getConcepts().add(c);
		}
		lattice.setTop(byExtent.get(all));

		// direct children: the maximal extents among (extent AND attribute extent) for attributes outside the intent
		for (int k = 0; k < ordered.size(); k++) {
			BitSet x = ordered.get(k);
			Concept c = byExtent.get(x);
			BitSet intent = intents.get(c);
			// only attributes some entity of the extent has give a non-empty intersection; any other one
			// outside the intent gives the empty set, which is then the bottom's extent
			BitSet used = new BitSet(m);
			for (int i = x.nextSetBit(0); i >= 0; i = x.nextSetBit(i + 1))
				used.or(entityIntent[i]);
			used.andNot(intent);
			Set<BitSet> candidates = new LinkedHashSet<BitSet>();
			for (int j = used.nextSetBit(0); j >= 0; j = used.nextSetBit(j + 1)) {
				BitSet y = (BitSet) x.clone();
				y.and(attributeExtent[j]);
				candidates.add(y);
			}
			if (used.cardinality() + intent.cardinality() < m)
				candidates.add(new BitSet(n));
			for (BitSet y : candidates) {
				boolean maximal = true;
				for (BitSet z : candidates) {
					if (z != y && z.cardinality() > y.cardinality() && contains(z, y)) {
						maximal = false;
						break;
					}
				}
				if (maximal) {
					Concept child = byExtent.get(y);
					c.getChildren().add(child);
					child.getParents().add(c);
				}
			}
		}

		// reduced labelling: each entity at its object concept, each attribute at its attribute concept
		for (int i = 0; i < n; i++)
			byExtent.get(extentOf(entityIntent[i], all, attributeExtent)).getSimplifiedExtent().add(entities.get(i));
		for (int j = 0; j < m; j++)
			byExtent.get(attributeExtent[j]).getSimplifiedIntent().add(attributes.get(j));
	}

	private static void addIntent(BitSet intent, Set<BitSet> intentSet, List<List<BitSet>> withAttribute) {
		if (intentSet.add(intent))
			for (int j = intent.nextSetBit(0); j >= 0; j = intent.nextSetBit(j + 1))
				withAttribute.get(j).add(intent);
	}

	/** The entities having every attribute of the intent. */
	private static BitSet extentOf(BitSet intent, BitSet all, BitSet[] attributeExtent) {
		BitSet x = (BitSet) all.clone();
		for (int j = intent.nextSetBit(0); j >= 0; j = intent.nextSetBit(j + 1))
			x.and(attributeExtent[j]);
		return x;
	}

	private static boolean contains(BitSet outer, BitSet inner) {
		BitSet rest = (BitSet) inner.clone();
		rest.andNot(outer);
		return rest.isEmpty();
	}

	private static int compareBits(BitSet a, BitSet b) {
		BitSet diff = (BitSet) a.clone();
		diff.xor(b);
		int first = diff.nextSetBit(0);
		if (first < 0)
			return 0;
		return a.get(first) ? -1 : 1;
	}
}
