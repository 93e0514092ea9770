/*
 * Builds the HTML summary text for a method or function in a data clump. generateHTMLContent picks
 * its wording by model language and explains the problem. It then lists the containers of the
 * methods returned by operationsSharingDataClumps, which reads the system-wide clustering result
 * stored on the system entity. Next it gathers details of the related duplication and Blob
 * Operation properties through the inherited helpers. It returns the HTML that
 * appendDesignProblemsDetails builds.
 */
package com.allenex.commons.plugins.dataclumps;

import com.googlecode.erca.clf.Concept;
import com.allenex.commons.plugins.util.ShortDetail;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

/**
 * Short summary text for methods and functions flagged as Data Clumps.
 */
public class ShortDetailDataClumps extends ShortDetail {


	private static final long serialVersionUID = 4944700574335515484L;

	public ShortDetailDataClumps() {
		super("Short Detail Data Clumps",
				new String[] { "method", "function" });
	}

	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor) {
		HTMLString output = new HTMLString();
		
		String entityType = HTMLString.entityTypeName(aei);
		String arrayEls;
		String opsCapsule;

		// Java models name members "method" and their containers "class"; other models use
		// "operation" and "capsule", so the same sentences read "duplicated by other methods" or
		// "duplicated by other operations".
		if (DefaultModelRepository.getModelRepository().isJava()) {
			arrayEls = "method";
			opsCapsule = "class";
		} else {
			arrayEls = "operation";
			opsCapsule = "capsule";
		}

		// Lists the containers of every method sharing a clump with aei, grouped by "capsule".
		output = output
				.append("The " + entityType
						+ " has a long parameter list, and its signature or a "
						+ "significant fragment thereof is duplicated by other "
						+ HTMLString.plural(arrayEls) + ". ")
				.append("This is a sign that the group of parameters, being passed "
						+ "around collectively to multiple "
						+ HTMLString.plural(arrayEls)
						+ " in the system, could form a ")
				.append(HTMLString
						.bold("new abstraction, that could be extracted to a "
								+ "new " + opsCapsule))
				.append(".").newlines(2)
				.append(
						"The " + HTMLString.plural(opsCapsule) + " that contain "
								+ HTMLString.plural(arrayEls)
								+ " sharing the same \"data clump\" are: ")

								.stringsToSimpleList(
										this.categorizeBasedOnContainer(
												this.operationsSharingDataClumps(
														aei,
														aei
																.belongsTo("system")),
														"capsule",
												"operation group", false),
								new HTMLString(", "));

		// Significant Duplication is not listed itself; its three kinds are listed separately.
		String[] detailsKeys = {
				"Internal Duplication",
				"Sibling Duplication",
				"External Duplication",
				"Blob Operation" };

		// Detail entries for aei are built from the four property keys above, in the order they
		// are listed.
		java.util.List<HTMLString> impacts = this.buildDesignProblemsDetails(aei, detailsKeys);

		// The details are appended after output, and the HTMLString returned here, not output
		// itself, is the method's result.
		HTMLString extra = this.appendDesignProblemsDetails(entityType, 2,
				impacts, output);

		return extra;
	}

	/**
	 * Union of the entities of every relevant concept containing aei, each added once; it includes
	 * aei itself and is empty when aei is in no relevant concept.
	 */
	private GroupEntity operationsSharingDataClumps(
			AbstractEntityInterface aei,
			AbstractEntityInterface system) {
		// The system entity must hold a DataClumpsClusteringResultsSystemwide property whose value
		// is a DataClumpsMethodClusterer; if it does not, the failure surfaces to the caller,
		// since nothing in this method catches exceptions.
		DataClumpsMethodClusterer cc = (DataClumpsMethodClusterer) (system)
				.getProperty("DataClumpsClusteringResultsSystemwide")
				.getValue();
		ArrayList<Concept> relevantConcepts = cc.relevantConcepts();
		GroupEntity operations = new GroupEntity(
				new ArrayList<AbstractEntityInterface>());
		for (Concept concept : relevantConcepts) {
			ArrayList<AbstractEntityInterface> entities = cc.getEntities(
					concept, true);
			// Concepts that do not include aei are skipped, so clumps that aei has no part in add
			// nothing to the list.
			if (!entities.contains(aei)) {
				continue;
			}
			operations.addAllDistinct(new GroupEntity(entities));
		}
		return operations;
	}
	
}
