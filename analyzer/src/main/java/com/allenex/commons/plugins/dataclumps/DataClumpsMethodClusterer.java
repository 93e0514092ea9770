/*
 * Groups methods and functions that have at least clumpsSize parameters by the parameters they
 * share, working on the lattice obtained from the Clusterer base class through getLattice.
 * _entities supplies the objects, _attributes their parameters, and relationBuilder the
 * ParameterGroup that links them. _relevantConcepts keeps only concepts with enough methods and
 * enough shared parameters. The filter, severity and detail classes read the results through
 * relevantConcepts, getEntities and getAttributes, and this class renders them with toHTML and
 * getConceptTitleForTree.
 */
package com.allenex.commons.plugins.dataclumps;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.Clusterer;
import com.allenex.infusion.plugins.clusters.NameBuilder;
import com.allenex.infusion.plugins.clusters.VariableNameBuilder;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.infusion.plugins.core.containment.operations.ParameterGroup;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.emf.common.util.EList;

/**
 * Clusters methods and functions with long parameter lists by the
 * parameters they share.
 */
public class DataClumpsMethodClusterer extends Clusterer {

	/**
	 * How many parameters should a method have in order to be considered
	 */
	private int clumpsSize;
	/**
	 * How many methods to consider a clustering as non trivial
	 */
	private int clusterSize;
	private boolean isDisposed = false;

	public DataClumpsMethodClusterer(AbstractEntityInterface theEntity,
			int clumpsSize, int clusterSize) {
		super(theEntity);
		this.clumpsSize = clumpsSize;
		this.clusterSize = clusterSize;
	}

	public void dispose() {
		this.isDisposed = true;
	}

	public boolean isDisposed() {
		return isDisposed;
	}

	/**
	 * Methods come from theEntity's "method group", filtered to NOPAR >= clumpsSize and excluding
	 * base overriding ones. Functions come from "function group" with the same bound, and the two
	 * sets are unioned.
	 */
	protected ArrayList<AbstractEntityInterface> _entities() {
		FilteringRule nopar = new FilteringRule("NOPAR", ">=", "method",
				clumpsSize);
		FilteringRule nopar2 = new FilteringRule("NOPAR", ">=", "function",
				clumpsSize);
		return theEntity.contains("method group").applyFilter(nopar)
				.applyFilter("not is base overriding").union(
						theEntity.getGroup("function group").applyFilter(
								nopar2)).getElements();
	}

	/**
	 * Repeats the entity selection of _entities and then takes its "parameter group", so
	 * attributes are the parameters of the clustered entities. The two filter chains must stay
	 * identical.
	 */
	protected ArrayList<AbstractEntityInterface> _attributes() {
		FilteringRule nopar = new FilteringRule("NOPAR", ">=", "method",
				clumpsSize);
		FilteringRule nopar2 = new FilteringRule("NOPAR", ">=", "function",
				clumpsSize);
		return theEntity.contains("method group").applyFilter(nopar)
				.applyFilter("not is base overriding").union(
						theEntity.getGroup("function group").applyFilter(
								nopar2)).contains("parameter group")
				.getElements();
	}

	protected GroupBuilder relationBuilder() {
		return new ParameterGroup();
	}

	protected NameBuilder entityNamesBuilder() {
		return new NameBuilder();
	}

	protected NameBuilder attributesNamesBuilder() {
		return new VariableNameBuilder();
	}

	@Override
	public ArrayList<Concept> _relevantConcepts() {
		ArrayList<Concept> result = new ArrayList<Concept>();
		for (Object element : this.getLattice().getConcepts()) {
			Concept concept = (Concept) element;
			EList ent = concept.getExtent();
			EList attr = concept.getIntent();
			// A concept is kept only when at least clusterSize entities share at least clumpsSize
			// parameters. With clumpsSize 5 and clusterSize 3, three methods sharing five
			// parameters qualify, while two methods sharing ten do not.
			if (ent.size() >= clusterSize && attr.size() >= clumpsSize) {
				result.add(concept);
			}
		}
		return result;
	}


	public HTMLString toHTML(ILinkVisitor linkVisitor) {
		Collections.sort(relevantConcepts(), new ConceptEntitySizeComparator());
		HTMLString output = new HTMLString();
		int i=1;
		// Each concept becomes one entry numbered from 1: its shared parameters as a
		// comma-separated signature list, then its methods as bullets, closed by a horizontal
		// line.
		for (Concept concept : relevantConceptsCluster) {
			ArrayList<AbstractEntityInterface> funcs = getEntities(concept,
					true);
			ArrayList<AbstractEntityInterface> vars = getAttributes(concept,
					true);
			output = output.append(HTMLString.bold(
					new HTMLString("Data Clump "+i++ +" : ")).entities2SignatureList(vars, " , ", false,
					linkVisitor)).newline().entities2SignatureBullets(funcs, true,linkVisitor).newline()
					.hline();
		}
		return output;
	}

	/**
	 * Thin pass-through to getEntities, used to fill the cluster tree.
	 */
	public ArrayList<AbstractEntityInterface> entitiesForTree(Concept concept, Boolean onlyInternal){
		return getEntities(concept, onlyInternal);
	}
	
	public String getConceptTitleForTree(Concept concept){
		String varsStrTemp = "";
		// Builds "Type name" pairs, each prefixed by ", ", and replaceFirst strips the first
		// separator. For example, int a and String b give "int a, String b". A concept with no
		// attributes yields an empty string.
		for (AbstractEntityInterface var : getAttributes(concept, true)) {
			ResultEntity varType = var
					.getProperty("declaration type");
			varsStrTemp += ", "
				+ ((AbstractEntity) varType.getValue()).getName() + " "
				+ var.getName();
			
		}
		varsStrTemp = varsStrTemp.replaceFirst(", ", "");
		return varsStrTemp;
	}

	
}
