/*
 * Computes the numerical severity of the Schizophrenic Module flaw for a module by grading its
 * schizophrenic cluster count through the shared SeverityMap.
 */
package com.allenex.commons.plugins.schizophrenicmodule;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeveritySchizophrenicModule extends PropertyComputer {

	
	private static final long serialVersionUID = -5473592423427022493L;

	public SeveritySchizophrenicModule() {
		super("Severity Schizophrenic Module","Severity of Schizophrenic Module [severity]","module","numerical");
	}
	
	public ResultEntity compute(AbstractEntityInterface aei) {
		
		// Modules without the flaw property get 0.0 and the map is never consulted.
		if (!aei.getBooleanProperty("Schizophrenic Module")) return new ResultEntity(0.0);
		
		double schizoClusters = aei.getNumericalPropertyAsDouble("Number Of Schizophrenic Clusters");
		// The cluster count is read as a double and graded on the "SCHIZO_CLUSTERS" scale of the
		// SeverityMap singleton.
		return new ResultEntity(SeverityMap.getInstance().getGrade("SCHIZO_CLUSTERS", schizoClusters));
	}
}
