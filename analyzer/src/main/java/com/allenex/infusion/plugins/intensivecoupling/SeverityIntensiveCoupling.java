/*
 * Computes a numeric severity for Intensive Coupling. It returns 0 when the flag is false.
 * Otherwise it counts the operations in containers over the SMemCap threshold and the number of
 * such containers, grades both counts through SeverityMap, and returns their weighted mean.
 */
package com.allenex.infusion.plugins.intensivecoupling;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;
import java.util.HashMap;

public class SeverityIntensiveCoupling extends PropertyComputer {
    private static final long serialVersionUID = 1797071951392208742L;

    public SeverityIntensiveCoupling() {
	super("Severity Intensive Coupling", 
	      "Severity of Intensive Coupling [severity]", 
	      new String[]{"method", "function"}, 
	      "numerical");
    }

    @SuppressWarnings("unchecked")
    public ResultEntity compute(AbstractEntityInterface aei) {
	// Relies on the "Intensive Coupling" boolean property rather than rerunning the filter.
	if (!aei.getBooleanProperty("Intensive Coupling")) {
	    return new ResultEntity(0.0);
	}
	
	IntensiveCoupling theIntensiveCouplingRule = new IntensiveCoupling();
	HashMap<AbstractEntityInterface, ArrayList<AbstractEntityInterface>> callsByCapsule
		= theIntensiveCouplingRule.calledOperationsGroupByContainer(aei);

	int icOperations = 0;
	int icCapsules = 0;
	// Only containers above the threshold contribute, matching the filter and detail pages. For
	// example, containers with 5, 2 and 6 operations and a threshold of 4 give 11 operations in 2
	// capsules.
	for (AbstractEntityInterface capsule: callsByCapsule.keySet()) {
	    ArrayList<AbstractEntityInterface> ops = callsByCapsule.get(capsule);
	    if (ops.size() > Threshold.SMemCap) {
		icOperations += ops.size();
		icCapsules++;
	    }
	}

	// Each count is graded against its own SeverityMap key.
	int operationsGrade = SeverityMap.getInstance().getGrade("RELEV_OCIO", icOperations);
	int capsulesGrade = SeverityMap.getInstance().getGrade("RELEV_OCDO", icCapsules);

	// weighted grade, operations count twice; integer division
	int result = (2 * operationsGrade + capsulesGrade) / 3;

	// With grades 5 and 2 the result is (10 + 2) / 3 = 4.
	return new ResultEntity(result);
    }

}
