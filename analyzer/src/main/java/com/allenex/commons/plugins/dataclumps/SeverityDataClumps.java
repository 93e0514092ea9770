/*
 * Grades Data Clumps severity for a method or function, returning 0.0 unless its "Data Clumps"
 * property is true. It walks the system-wide clusterer's relevant concepts that contain the
 * entity, averages their parameter counts and collects the distinct entities across them. It maps
 * both values through SeverityMap and averages the two grades.
 */
package com.allenex.commons.plugins.dataclumps;

import com.googlecode.erca.clf.Concept;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.HashSet;

public class SeverityDataClumps extends PropertyComputer {

	private static final long serialVersionUID = -6525745790558743635L;

	public SeverityDataClumps() {
		super("Severity Data Clumps", "Severity of Data Clumps [severity]",
				new String[] { "function", "method" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (!aei.getBooleanProperty("Data Clumps")) {
			return new ResultEntity(0.0);
		}
		int numParams = 0;
		int numClusters = 0;
		// A set, so an entity sharing several concepts with aei is counted once. aei itself is
		// included.
		HashSet<AbstractEntityInterface> entities = new HashSet<AbstractEntityInterface>();
		try {
			DataClumpsMethodClusterer cc = (DataClumpsMethodClusterer) (aei
					.belongsTo("system")).getProperty(
					"DataClumpsClusteringResultsSystemwide").getValue();
			for (Concept concept : cc.relevantConcepts()) {
				ArrayList<AbstractEntityInterface> ee = cc.getEntities(concept,
						true);
				if (ee.contains(aei)) {
					numClusters++;
					// Sums the parameter counts of all matching concepts.
					numParams += cc.getAttributes(concept, true).size();
					entities.addAll(ee);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception at DataClumps on " + aei.getName()
					+ " the whole entity " + aei);
			e.printStackTrace();
		}

		double vifpi = 0;
		if (numClusters > 0) {
			// Floating-point division: 7 parameters over 2 clusters gives 3.5.
			vifpi = (double) numParams / numClusters;
		}

		int severity1 = SeverityMap.getInstance().getGrade("AVG_VIFPI", vifpi);
		int severity2 = SeverityMap.getInstance().getGrade("OP_IN_CLUSTER",
				entities.size());

		// Integer division, so grades 3 and 4 give 3.
		return new ResultEntity((severity1 + severity2) / 2);

	}

}
