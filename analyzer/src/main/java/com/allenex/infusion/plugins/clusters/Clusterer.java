/*
 * Base for formal-concept clustering of one entity. Subclasses name the objects (_entities), the
 * attributes (_attributes) and the relation between them (relationBuilder). This class turns them
 * into an ERCA formal context, generates the concept lattice, and maps lattice entities and
 * attributes back to model entities. Entities, attributes, the lattice and the relevant concepts
 * are each computed once on first use and then cached, so getLattice() or relevantConcepts()
 * drives the whole pipeline. Results feed trees, DOT export and grouping into general concepts
 * through ConceptUtil.
 */
package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.Attribute;
import com.googlecode.erca.BinaryAttribute;
import com.googlecode.erca.Entity;
import com.googlecode.erca.ErcaFactory;
import com.googlecode.erca.clf.Concept;
import com.googlecode.erca.clf.ConceptLattice;
import com.googlecode.erca.framework.algo.ConceptLatticeGenerator;
import com.googlecode.erca.framework.io.out.LatticeToDot;
import com.googlecode.erca.rcf.FormalContext;
import com.googlecode.erca.rcf.RcfFactory;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.EntityTypeConstants;
import com.allenex.metameta.abstractions.plugins.FilterConstants;
import com.allenex.metameta.abstractions.plugins.GroupConstants;
import com.allenex.metameta.abstractions.plugins.PropertyConstants;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

public abstract class Clusterer implements EntityTypeConstants, GroupConstants,
		PropertyConstants, FilterConstants {
	protected AbstractEntityInterface theEntity;

	/**
	 * These maps are filled while the lattice is built. They map each formal attribute and formal
	 * entity back to the model entity it stands for, and getAttributes and getEntities read them.
	 */
	protected HashMap<BinaryAttribute, AbstractEntityInterface> attributesMap;

	protected HashMap<Entity, AbstractEntityInterface> entitiesMap;

	protected ConceptLattice lattice;

	protected ArrayList<Concept> relevantConceptsCluster;

	protected abstract ArrayList<AbstractEntityInterface> _entities();

	protected abstract ArrayList<AbstractEntityInterface> _attributes();

	public abstract ArrayList<Concept> _relevantConcepts();

	protected abstract GroupBuilder relationBuilder();

	public ArrayList<String> getParentsForTree() {
		ArrayList<String> parents = new ArrayList<String>();
		parents.add("class");
		parents.add("package");
		return parents;
	}

	public abstract HTMLString toHTML(ILinkVisitor visitor);

	private ArrayList<AbstractEntityInterface> entities;

	private ArrayList<AbstractEntityInterface> attributes;

	public Clusterer(AbstractEntityInterface theEntity) {
		super();
		this.theEntity = theEntity;
		this.attributesMap = new HashMap<BinaryAttribute, AbstractEntityInterface>();
		this.entitiesMap = new HashMap<Entity, AbstractEntityInterface>();
		this.lattice = null;
		this.relevantConceptsCluster = null;
		this.entities = null;
		this.attributes = null;
	}

	/**
	 * Looks the concept up by name among the relevant concepts and returns its attribute side;
	 * full picks the intent or the simplified intent.
	 */
	public ArrayList<AbstractEntityInterface> entitiesForTrees(
			String conceptId, Boolean full) {
		Concept concept = findConcept(conceptId);
		return getAttributes(concept, full);
	}

	private Concept findConcept(String conceptId) {
		for (Iterator<Concept> iterator = relevantConcepts().iterator(); iterator
				.hasNext();) {
			Concept concept = (Concept) iterator.next();
			if (concept.getName().equals(conceptId))
				return concept;
		}
		return null;
	}

	public ArrayList<AbstractEntityInterface> entitiesForTree(Concept concept,
			Boolean full) {
		return getAttributes(concept, full);
	}

	/**
	 * Each cache is checked against null, so a hook result is computed once per instance.
	 */
	protected ArrayList<AbstractEntityInterface> entities() {
		if (entities == null)
			entities = _entities();
		return entities;
	}

	protected ArrayList<AbstractEntityInterface> attributes() {
		if (attributes == null)
			attributes = _attributes();
		return attributes;
	}

	public ArrayList<Concept> relevantConcepts() {
		if (relevantConceptsCluster == null)
			relevantConceptsCluster = _relevantConcepts();
		return relevantConceptsCluster;
	}

	/**
	 * Reads the cached field directly rather than calling relevantConcepts(), so
	 * relevantConcepts() must have run first; titles follow the order of the cached list.
	 */
	public List<String> relevantConceptsIterator() {
		ArrayList<String> stringConcepts = new ArrayList<String>();
		for (Concept oneConcept : relevantConceptsCluster) {
			stringConcepts.add(getConceptTitleForTree(oneConcept));
		}
		return stringConcepts;
	}

	protected NameBuilder entityNamesBuilder() {
		return new NameBuilder();
	}

	protected NameBuilder attributesNamesBuilder() {
		return new NameBuilder();
	}

	/**
	 * Builds the formal context in two passes. The first makes one binary attribute per distinct
	 * attribute name. The second makes one formal entity per entity, paired with each related
	 * attribute found by name. The lattice generator then builds the lattice.
	 */
	private ConceptLattice generateConceptLatticeFrom(
			ArrayList<AbstractEntityInterface> ents, NameBuilder entityNameBuilder,
			ArrayList<AbstractEntityInterface> attrs, NameBuilder attributesNamesBuilder,
			GroupBuilder relation) {

		FormalContext fc = RcfFactory.eINSTANCE.createFormalContext();
		HashMap<String, BinaryAttribute> fcAttrMap = new HashMap<String, BinaryAttribute>();

		// attributes with the same name share one formal attribute
		for (AbstractEntityInterface ase : attrs) {
			String attrName = attributesNamesBuilder.nameFor(ase);

			BinaryAttribute ba = null;
			// When two attributes share a name, only the first is mapped back, so getAttributes
			// returns that one for both.
			if ((ba = fcAttrMap.get(attrName)) == null) {
				ba = ErcaFactory.eINSTANCE.createBinaryAttribute();
				ba.setName(attrName);
				fcAttrMap.put(attrName, ba);
				attributesMap.put(ba, ase);
				fc.getAttributes().add(ba);
			}
		}

		for (AbstractEntityInterface ase : ents) {
			Entity fcEntity = ErcaFactory.eINSTANCE.createEntity();
			String entityName = entityNameBuilder.nameFor(ase);
			fcEntity.setName(entityName);

			entitiesMap.put(fcEntity, ase);
			fc.getEntities().add(fcEntity);

			ArrayList<AbstractEntityInterface> usedAttributes = relation
					.buildGroup(ase);
			for (AbstractEntityInterface usedAttribute : usedAttributes) {
				String usedAttributeName = attributesNamesBuilder
						.nameFor(usedAttribute);
				Attribute fa = (Attribute) fcAttrMap
						.get(usedAttributeName);
				// Related entities whose name matches no formal attribute, such as attributes
				// outside attrs, are dropped without a pair.
				if (fa != null)
					fc.addPair(fcEntity, fa);
			}
		}

		ConceptLatticeGenerator clg = new ConceptLatticeGenerator(fc);
		clg.generateConceptLattice();
		return clg.getConceptLattice();

	}

	public List<List<Concept>> distinctConcepts() {
		return ConceptUtil.extractGeneralConcepts(getLattice());
	}

	/**
	 * Building the lattice calls entities(), attributes() and the relation builder, which may run
	 * the subclass hooks for the first time.
	 */
	public ConceptLattice getLattice() {
		if (lattice == null)
			lattice = generateConceptLatticeFrom(entities(), entityNamesBuilder(),
					attributes(), attributesNamesBuilder(), relationBuilder());
		return lattice;
	}

	public void toDotFile(String filename) {
		LatticeToDot ltd = new LatticeToDot(getLattice());
		ltd.generateCode();
		try {
			ltd.toFile(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * full selects the whole extent; otherwise the lattice library's simplified extent is used.
	 */
	public ArrayList<AbstractEntityInterface> getEntities(Concept c, boolean full) {
		ArrayList<AbstractEntityInterface> entities = new ArrayList<AbstractEntityInterface>();
		EList<Entity> list;
		if (full)
			list = c.getExtent();
		else
			list = c.getSimplifiedExtent();
		for (java.util.Iterator<Entity> i = list.iterator(); i.hasNext();) {
			Entity e = i.next();
			entities.add(entitiesMap.get(e));
		}
		return entities;
	}

	public ArrayList<AbstractEntityInterface> getAttributes(Concept c,
			boolean full) {
		ArrayList<AbstractEntityInterface> atributes = new ArrayList<AbstractEntityInterface>();
		EList<Attribute> list;
		if (full)
			list = c.getIntent();
		else
			list = c.getSimplifiedIntent();

		for (java.util.Iterator<Attribute> i = list.iterator(); i.hasNext();) {
			Attribute a = i.next();
			atributes.add(attributesMap.get(a));
		}
		return atributes;
	}

	/**
	 * Only the first occurrence is replaced, so a name Concept_4 becomes Cluster_4.
	 */
	public String getConceptTitleForTree(Concept c) {
		return c.getName().replaceFirst("Concept", "Cluster");
	}

}
