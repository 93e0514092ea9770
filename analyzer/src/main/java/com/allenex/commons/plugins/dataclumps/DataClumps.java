/*
 * Flags a method or function as a Data Clump when two things hold: its NOPAR value reaches
 * Threshold.MANY, and it is among the entities of at least one relevant concept of the system-wide
 * clusterer. The clusterer is read from the "DataClumpsClusteringResultsSystemwide" property of
 * the entity's "system" owner. If an exception occurs during the lookup, it is printed and the
 * entity is reported as not a clump.
 */
package com.allenex.commons.plugins.dataclumps;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class DataClumps extends FilteringRule {
	private static final long serialVersionUID = -2754015802687213575L;

	public DataClumps() {
		super(new Descriptor("Data Clumps",
				"Duplicate sets of formal parameter identifiers of a significant size, in methods that tend to have a high number of parameters.",
				new String[] { "method", "function" }));
	}

	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		double noparOp = aei.getNumericalPropertyAsDouble("NOPAR");
		// Low NOPAR won't qualify as a clump.
		if (noparOp < Threshold.MANY) {
			return false;
		}
		// A failed cast or any other exception while fetching the clusterer lands in the catch, so
		// the result is false rather than an error.
		try {
			DataClumpsMethodClusterer clusterer = (DataClumpsMethodClusterer) (aei
					.belongsTo("system")).getProperty(
					"DataClumpsClusteringResultsSystemwide").getValue();
			// Returns on the first concept whose entities include aei. The same
			// getEntities(concept, true) check is used by the severity computation, so both agree
			// on membership.
			for (Concept concept : clusterer.relevantConcepts()) {
				if (clusterer.getEntities(concept, true).contains(aei)) {
					return true;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception at DataClumps on " + aei.getName()
					+ " the whole entity " + aei);
			e.printStackTrace();
		}
		return false;
	}

}
