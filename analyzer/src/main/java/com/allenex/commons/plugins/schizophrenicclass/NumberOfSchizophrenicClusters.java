/*
 * Computes the number of relevant clusters found by SchizoClusterer for a class or module, but
 * returns 0 as soon as any attribute belongs to two clusters. SchizophrenicClass reads this count,
 * and SeveritySchizophrenicClass grades it.
 */
package com.allenex.commons.plugins.schizophrenicclass;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.clusters.SchizoClusterer;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.HashSet;

public class NumberOfSchizophrenicClusters extends PropertyComputer {
	private static final long serialVersionUID = 3365382018316457811L;

	public NumberOfSchizophrenicClusters() {
		super("Number Of Schizophrenic Clusters",
				"Number Of Schizophrenic Clusters", new String[] { "class",
						"module" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface capsule) {
		SchizoClusterer clusterer = new SchizoClusterer(capsule);

		boolean onlyUniqueAttributes = true;

		ArrayList<Concept> rootConcepts = clusterer.relevantConcepts();

		/*
		 * Count the relevant clusters; if any attribute appears in more than
		 * one cluster, the clusters are not disjoint and the result is 0.
		 */

		HashSet<AbstractEntityInterface> visited = new HashSet<AbstractEntityInterface>();

		// Example: concepts with attributes {m1,m2}, {m3} and {m4} give 3, while {m1,m2} and
		// {m2,m5} return 0 at m2. No relevant concepts gives 0 through the final return.
		for (Concept concept : rootConcepts) {
			ArrayList<AbstractEntityInterface> attributes = clusterer
					.getAttributes(concept, onlyUniqueAttributes);

			for (AbstractEntityInterface attribute : attributes) {
				// HashSet.add returns false when the attribute was already seen by an earlier
				// concept.
				if (!visited.add(attribute))
					return new ResultEntity(0d);
			}
		}

		return new ResultEntity(rootConcepts.size());
	}

}
