/*
 * Finds cohesion clusters inside one class by building a concept lattice. The lattice pairs the
 * class's relevant methods (non-abstract, non-constructor object methods) with the object
 * attributes each reaches, directly or through internal calls, via AttributesTransitivelyAccessed.
 * Clusterer builds and caches the lattice from the three hooks defined here. This class filters
 * the lattice's concepts and writes an HTML summary of methods and attributes that share nothing,
 * plus a link that opens the cohesion visualization.
 */
package com.allenex.infusion.plugins.clusters;

import com.googlecode.erca.Attribute;
import com.googlecode.erca.Entity;
import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class AttributeUsageClusterer extends Clusterer {

	public AttributeUsageClusterer(AbstractEntityInterface entity) {
		super(entity);
	}

	@Override
	protected ArrayList<AbstractEntityInterface> _attributes() {
		return theEntity.contains("object attributes").getElements();
	}

	@Override
	protected ArrayList<AbstractEntityInterface> _entities() {
		return theEntity.contains(
				"object methods>>not is abstract>>not is constructor").getElements();
	}

	@Override
	protected GroupBuilder relationBuilder() {
		return new AttributesTransitivelyAccessed();
	}

	/**
	 * Keeps only concepts with at least one method in the extent and one attribute in the intent,
	 * so the top concept without attributes and any concept without methods are dropped.
	 */
	@Override
	public ArrayList<Concept> _relevantConcepts() {
		ArrayList<Concept> concepts = new ArrayList<Concept>();
		for (Iterator<?> iterator = getLattice().getConcepts().iterator(); iterator
				.hasNext();) {
			Concept concept = (Concept) iterator.next();
			EList<Entity> entities = concept.getExtent();
			EList<Attribute> attributes = concept.getIntent();
			if (concept == getLattice().getTop() && attributes.size() < 1)
				continue;
			if (entities.size() < 1)
				continue;
			if (attributes.size() < 1)
				continue;
			concepts.add(concept);
		}
		return concepts;
	}

	@Override
	public HTMLString toHTML(ILinkVisitor linkVisitor) {
		HTMLString ms = new HTMLString("");
		GroupEntity methodsWithNoAttributes = new GroupEntity(new ArrayList<AbstractEntityInterface>());

		for (AbstractEntityInterface me : entities()) {
			// A new builder is made for each method. The count uses transitive usage, so a method
			// that only calls an attribute-reading helper is not listed.
			ArrayList<AbstractEntityInterface> attributes = relationBuilder()
					.buildGroup(me);
			if (attributes.size() == 0) {
				methodsWithNoAttributes.add(me);
			}
		}

		ms = ms.newlineIfNeeded(1);
		if (methodsWithNoAttributes.size() > 1) {
			ms = ms.append(new HTMLString("These ").link(
					methodsWithNoAttributes, linkVisitor,
					"Methods that use no attributes").append(
					" methods use no attributes from this class."));
		} else if (methodsWithNoAttributes.size() == 1) {
			ms = ms.append(new HTMLString("Method ").link(
					methodsWithNoAttributes.getElementAt(0), linkVisitor)
					.append(" uses no attributes from this class."));
		}

		ms = ms.newlineIfNeeded(1);
		GroupEntity attributesReferencedByNoMethods = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		GroupEntity attributesReferencedByOneMethod = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		for (AbstractEntityInterface attribute : attributes()) {
			// Unlike the method check above, this counts only direct accessors, intersected with
			// the relevant methods, so accesses from constructors or abstract methods do not
			// count.
			GroupEntity relevantUses = attribute.getGroup(
					"incoming accessing model operations").intersect(
					new GroupEntity(entities()));
			ArrayList<AbstractEntityInterface> usesList = relevantUses
					.getElements();
			if (usesList.size() == 0) {
				attributesReferencedByNoMethods.add(attribute);
			} else if (usesList.size() == 1) {
				attributesReferencedByOneMethod.add(attribute);
			}
		}

		if (attributesReferencedByNoMethods.size() > 1) {
			ms = ms.append(new HTMLString("These ").link(
					attributesReferencedByNoMethods, linkVisitor).append(
					" attributes are not used by any RELEVANT METHODS from "
							+ "this class.")).newlineIfNeeded(1);
		} else if (attributesReferencedByNoMethods.size() == 1) {
			ms = ms.append(new HTMLString("Attribute ").link(
					attributesReferencedByNoMethods.getElementAt(0), linkVisitor).append(
					" is not used by any method from this class."));
		}

		if (attributesReferencedByOneMethod.size() > 1) {
			ms = ms.newlineIfNeeded(1).append(
					new HTMLString("Each one of these ").link(
							attributesReferencedByOneMethod, linkVisitor)
							.append(" attributes is used by only one "
									+ "RELEVANT METHOD from this class."));
		} else if (attributesReferencedByOneMethod.size() == 1) {
			ms = ms.append(new HTMLString("Attribute ").link(
					attributesReferencedByOneMethod.getElementAt(0), linkVisitor).append(
					" is used by only one RELEVANT METHOD from this classs."));
		}

		ms = ms.newlineIfNeeded(1).link("Open the Cohesion visualization",
				LinkActionTypes.VISUALISATION, linkVisitor,
				new Object[] { theEntity, "CapsuleMap", "CohesionSkin", theEntity });

		// Sorts the cached concept list in place, so later calls to relevantConcepts() or
		// relevantConceptsIterator() see it in the comparator's order; the returned HTML is
		// unaffected.
		Collections.sort(relevantConcepts(), new ConceptEntitySizeComparator());
		return ms;
	}

}
