/*
 * Builds the HTML Data Clumps detail page for a method or function. generateHTMLContent writes an
 * introduction and an explanation, then a link into a tree of parameter clusters produced by
 * toHTML. When the entity also has Significant Duplication or Blob Operation, it adds an attention
 * table pointing to those pages, and it ends with the applies-to and ignore section. toHTML reads
 * the system-wide clusterer, keeps the concepts that contain the entity and highlights methods
 * duplicated with it. Those methods are collected by getDuplicatedMethods from the "#DUPLICATION#"
 * property.
 */
package com.allenex.commons.plugins.dataclumps;

import com.googlecode.erca.clf.Concept;
import com.allenex.commons.plugins.util.DesignFlawUtil;
import com.allenex.duplication.DuplicationList;
import com.allenex.duplication.MethodEntity;
import com.allenex.infusion.plugins.clusters.comparators.ConceptEntitySizeComparator;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.metameta.utils.links.LinkActionTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class DetailDataClumps extends AbstractContentProvider {

	private static final long serialVersionUID = -7622616246912578489L;

	public DetailDataClumps() {
		super("DataClumps", new String[] { "function", "method" });
	}

	public HTMLString generateHTMLContent(AbstractEntityInterface aei,
			ILinkVisitor linkVisitor) {

		HTMLString output = DesignFlawUtil.printFlawIntroduction(aei,
				"Data Clumps", linkVisitor);

		String entityName = HTMLString.entityTypeName(aei);
		String arrayEls;
		String opsCapsule;
		// The model repository decides the wording: Java models speak of methods and classes,
		// other models of operations and capsules.
		if (DefaultModelRepository.getModelRepository().isJava()) {
			arrayEls = "method";
			opsCapsule = "class";
		} else {
			arrayEls = "operation";
			opsCapsule = "capsule";
		}
		// The attention table begins with the "Browse detected parameter clusters" link returned
		// by toHTML, so the appended text continues that same sentence.
		output = output.messageInfo(
				new HTMLString("The "
						+ entityName
						+ " has a long parameter list, and its signature or a significant fragment thereof is duplicated by other "
						+ HTMLString.plural(arrayEls)
						+ ". "
						+ "This is a sign that the group of parameters, being passed "
						+ "around collectively to multiple "
						+ HTMLString.plural(arrayEls) + " in "
						+ "the system, could ")
						.append(
								HTMLString.bold("form a new abstraction, that "
										+ "could be extracted to a new "
										+ opsCapsule + ".")))
				.newline().attentionTable(
						new HTMLString().append(
								this.toHTML(aei,
										aei.belongsTo("system"),
										linkVisitor)).append(
								new HTMLString(" to see individual parameter"
										+ " list fragments that are repeatedly used "
										+ "all around the system. Note: any of the "
										+ HTMLString.plural(arrayEls)
										+ " that are involved in a Data Clump "
										+ "and contain a duplication to "
										+ aei.getName()
										+ " will be highlighted in the tree.")))
				.hline();

		// This second section is built only when at least one related flaw is present. Otherwise
		// the page goes straight from the clump explanation to the closing section.
		if (aei.getBooleanProperty("Significant Duplication")
				|| aei.getBooleanProperty("Blob Operation")) {
			HTMLString attentionTable = new HTMLString();

			output = output.messageInfo(
					new HTMLString("The " + entityName).append(
							HTMLString
									.bold(" has other design flaws")
									.append(
											", that are particularly "
													+ "relevant in the context of this problem. For "
													+ "an optimal redesign of the " + entityName
													+ ", please take these additional aspects into account."))).newline();

			// The duplication advice repeats the cluster tree link because duplicated methods are
			// highlighted there. A link to the External, Sibling and Internal duplication pages
			// follows for each of those flags that is set, each checked independently.
			if (aei.getBooleanProperty("Significant Duplication")) {

				attentionTable = attentionTable.append(new HTMLString(
						"Check why the "
								+ entityName
								+ " has duplication as well. This is especially relevant if the duplication involves other "
								+ HTMLString.plural(arrayEls)
								+ " that are part of the Data Clumps problem. You can spot those "
								+ HTMLString.plural(arrayEls) + " while you ")).append(this.toHTML(aei,
						aei.belongsTo("system"),
						linkVisitor)).append(" because they appear highlighted.");

				if (aei.getBooleanProperty("External Duplication")) {
					attentionTable = attentionTable
							.newline()
							.link(
									new HTMLString("Check why the "
											+ entityName + " also has ").append(
											HTMLString.bold("External Duplication")),
									LinkActionTypes.PAGE, linkVisitor,
									new Object[] { aei,
											"ExternalDuplication" }
							).append(".").newline();
				}
				if (aei.getBooleanProperty("Sibling Duplication")) {
					attentionTable = attentionTable
							.newline()
							.link(
									new HTMLString("Check why the "
											+ entityName + " also has ").append(
											HTMLString.bold("Sibling Duplication")),
									LinkActionTypes.PAGE, linkVisitor,
									new Object[] { aei,
											"SiblingDuplication" }
							).append(".").newline();
				}
				if (aei.getBooleanProperty("Internal Duplication")) {
					attentionTable = attentionTable
							.newline()
							.link(
									new HTMLString("Check why the "
											+ entityName + " also has ").append(
											HTMLString.bold("Internal Duplication")),
									LinkActionTypes.PAGE, linkVisitor,
									new Object[] { aei,
											"InternalDuplication" }
							).append(".").newline();
				}
			}

			// The Blob Operation text is appended to the same table, after any duplication text.
			if (aei.getBooleanProperty("Blob Operation")) {
				// BLOB
				attentionTable = attentionTable
						.append(
								new HTMLString("The "
										+ entityName
										+ " is very long and complex (").link(
										"Blob Operation",
										LinkActionTypes.PAGE,
										linkVisitor,
										new Object[] {
												aei,
												"BlobOperation" }).space()
										.append(
												new HTMLString("). This is an "
														+ "additional sign that you can extract some "
														+ "common functionality that is related to "
														+ "the parameters that form a Data Clump.")));

			}

			output = output.attentionTable(attentionTable)
					.hline();
		}

		// The quality concern lookup uses the flaw name with its spaces removed, "DataClumps".
		HTMLString ret = output
				.append(DesignFlawUtil.appliesToAndIgnoreDesignFlaw(
						"Data Clumps", QDIUtil
								.getImpactedQualityConcerns("Data Clumps"
										.replaceAll(" ", "")),
						linkVisitor, aei));
		return ret;
	}

	public HTMLString toHTML(AbstractEntityInterface aei, AbstractEntityInterface systemEntity, ILinkVisitor linkVisitor) {

		DataClumpsMethodClusterer cc = (DataClumpsMethodClusterer) systemEntity
				.getProperty("DataClumpsClusteringResultsSystemwide").getValue();
		// Sorting happens in place on the list returned by relevantConcepts, before the tree is
		// built from it.
		ArrayList<Concept> relevantConcepts = cc.relevantConcepts();
		Collections
				.sort(relevantConcepts, new ConceptEntitySizeComparator());
		HTMLString output = new HTMLString();

		// Collects every entity of every relevant concept, not only those sharing a concept with
		// aei. It is used only to decide whether the special message is shown.
		GroupEntity groupedMethods = new GroupEntity(
				new ArrayList<AbstractEntityInterface>());
		for (Iterator iterator = cc.relevantConcepts().iterator(); iterator.hasNext();) {
			Concept concept = (Concept) iterator.next();
			ArrayList<AbstractEntityInterface> entities = cc.getEntities(
					concept, true);
			for (AbstractEntityInterface funcName : entities) {
				groupedMethods.add(funcName);
			}
		}

		String specialMsg = "";

		GroupEntity duplicatedMethodList = getDuplicatedMethods(aei);
		// A null list means aei has no Significant Duplication, so there is no message and no
		// highlighting. If duplicates exist but none is in a relevant concept, the message is
		// omitted but highlighting still applies.
		if (duplicatedMethodList != null) {
			GroupEntity intersection = duplicatedMethodList
					.intersect(groupedMethods);
			if (intersection.size() > 0) {
				specialMsg += " The highlighted methods are also "
						+ "duplicated with " + aei.getName();
			}
		}

		HashMap<String, GroupEntity> tree = new HashMap<String, GroupEntity>();
		for (Concept concept : relevantConcepts) {
			ArrayList<AbstractEntityInterface> entities = cc.getEntities(
					concept, true);
			// Only concepts whose extent contains aei become tree nodes.
			if (!entities.contains(aei)) {
				continue;
			}
			ArrayList<AbstractEntityInterface> attributes = cc.getAttributes(
					concept, true);

			GroupEntity entityGroup = new GroupEntity(entities);

			// The key is the concept's parameter signature, so concepts with the same signature
			// title share one key and the later one replaces the earlier.
			tree.put(cc.getConceptTitleForTree(concept), entityGroup);
		} // end of for each concept

		// Remains null when there is no duplication list, so the tree is shown without warning
		// colors.
		ColorFilter filter = null;
		if (duplicatedMethodList != null) {
			filter = new ColorFilter();
			filter.addWarningEntities(duplicatedMethodList);
		}

		return output.link(
				new HTMLString("Browse detected ").append(HTMLString
						.bold("parameter clusters ")), tree, filter,
				specialMsg, linkVisitor, aei);
	}

	/**
	 * Returns null when aei lacks Significant Duplication. Otherwise it returns a group, possibly
	 * empty, of the distinct methods named by the duplication entries, each unwrapped from its
	 * MethodEntity.
	 */
	private GroupEntity getDuplicatedMethods(AbstractEntityInterface aei) {
		GroupEntity duplications = null;
		if (aei.getBooleanProperty("Significant Duplication")) {
			DuplicationList dupList = (DuplicationList) aei.getProperty(
					"#DUPLICATION#").getValue();
			duplications = new GroupEntity(
					new ArrayList<AbstractEntityInterface>());
			for (int i = 0; i < dupList.size(); i++) {
				MethodEntity dupMethodWrap = (MethodEntity) dupList.get(i)
						.getDuplicateCode().getEntity();
				AbstractEntityInterface duplicateMethod = dupMethodWrap
						.getMethod();
				// Skips repeats, so a method duplicated in three places is added once. It also
				// skips aei duplicating itself.
				if (duplications.isInGroup(duplicateMethod)
						|| duplicateMethod.equals(aei)) {
					continue;
				}
				duplications.add(duplicateMethod);

			}
		}
		return duplications;
	}

}
