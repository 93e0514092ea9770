/*
 * Computes a module's numerical severity. It is 0.0 unless the module's "God Module" property is
 * true, and otherwise it is SeverityMap's grade for the module's ATFD value under the "ATFD_OP"
 * key.
 */
package com.allenex.commons.plugins.godmodule;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityGodModule extends PropertyComputer {

	private static final long serialVersionUID = -7409663724983606732L;

	public SeverityGodModule() {
		super(
				"Severity God Module",
				"Severity of God Module [severity]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface capsule) {
		if (!capsule.getBooleanProperty("God Module")) {
			return new ResultEntity(0.0);
		}
		// Severity depends only on ATFD, even though the classifier also tests WOC and TMC.
		return new ResultEntity(SeverityMap.getInstance()
				.getGrade("ATFD_OP",
						capsule.getNumericalPropertyAsDouble("ATFD")));

	}
}
