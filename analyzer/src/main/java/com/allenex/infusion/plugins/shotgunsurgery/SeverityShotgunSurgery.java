/*
 * Grades Shotgun Surgery severity for a flagged method or function as a weighted average of four
 * metric grades from the shared severity map. It returns 0.0 when the flag is absent.
 */
package com.allenex.infusion.plugins.shotgunsurgery;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Severity computer for Shotgun Surgery Design Problem.
 */
public class SeverityShotgunSurgery extends PropertyComputer {
	private static final long serialVersionUID = 1319143009038088833L;

	public SeverityShotgunSurgery() {
		super("Severity Shotgun Surgery", "Severity of Shotgun Surgery [severity]", new String[] { "function",
				"method" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (!aei.getBooleanProperty("Shotgun Surgery")) { return new ResultEntity(0.0); }

		// The ICIO and ICDO grades count twice, so the weights sum to six. Integer division
		// truncates the result: grades 3, 3, 2 and 2 give (2*6 + 4) / 6 = 16 / 6 = 2.
		int grade = (2 * (SeverityMap.getInstance().getGrade("ICIO", aei.getNumericalPropertyAsDouble("ICIO")) + SeverityMap
				.getInstance().getGrade("ICDO", aei.getNumericalPropertyAsDouble("ICDO")))
				+ SeverityMap.getInstance().getGrade("OCIO", aei.getNumericalPropertyAsDouble("OCIO")) + SeverityMap
				.getInstance().getGrade("OCDO", aei.getNumericalPropertyAsDouble("OCDO")))
				/ 6;

		return new ResultEntity(grade);

	}
}
