/*
 * Grades how severe a Schizophrenic Class is, using its cluster count.
 */
package com.allenex.commons.plugins.schizophrenicclass;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeveritySchizophrenicClass extends PropertyComputer {
	
	private static final long serialVersionUID = -5473592423427022493L;

	public SeveritySchizophrenicClass() {
		super("Severity Schizophrenic Class",
				"Severity of Schizophrenic Class [severity]", "class",
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface capsule) {
		// A class without the Schizophrenic Class flag gets severity 0 and is never looked up in
		// the severity map.
		if (!capsule.getBooleanProperty("Schizophrenic Class")) {
			return new ResultEntity(0d);
		} else{
			double numberofSchizoClusters = capsule.getNumericalPropertyAsDouble("Number Of Schizophrenic Clusters");
			// The cluster count from NumberOfSchizophrenicClusters is converted to a grade by the
			// SeverityMap table under the SCHIZO_CLUSTERS key.
			return new ResultEntity(SeverityMap.getInstance().getGrade("SCHIZO_CLUSTERS", numberofSchizoClusters));
		}
	}
}
