/*
 * Grades how severe an SAP Breakers finding is for a subsystem, and returns 0.0 when the flag is
 * absent. It recomputes the abstract-class ratio over the same filtered classes as the detection
 * rule. It then combines that ratio with IF into a signed distance and maps the distance through
 * the SAP_BREAKER severity scale.
 */
package com.allenex.infusion.plugins.sapbreakers;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeveritySAPBreakers extends PropertyComputer {
	private static final long serialVersionUID = -7997138982335577604L;

	public SeveritySAPBreakers() {
		super("Severity SAP Breakers", "Severity of SAP Breakers [severity]", "subsystem", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {

		if (!aei.getBooleanProperty("SAP Breakers")) { return new ResultEntity(0.0); }

		GroupEntity entity = aei.getGroup("package group").getGroup("class group");
		entity = entity.applyFilter("not is data structure").applyFilter("not is typedef").applyFilter("not is enum");

		double A = ((double) entity.applyFilter("is abstract").size()) / entity.size();
		double IF = aei.getNumericalPropertyAsDouble("IF");

		// For example, A=0.1 and IF=0.2 give -0.7, which the next step turns into 7.0. A=0.9 and
		// IF=0.9 give 0.8, which passes through unchanged.
		double semiDistance = A + IF - 1; // [-1, 1]
		if (semiDistance < 0) {
			semiDistance *= -10; // negative distances are weighted more heavily

		}

		return new ResultEntity(SeverityMap.getInstance().getGrade("SAP_BREAKER", semiDistance));
	}
}
