/*
 * Counts every entry in a module's "regular variables" group with no filter applied. NOV computes
 * exactly the same count, so the two report equal values under different names.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOMV extends PropertyComputer {
	private static final long serialVersionUID = 1402439287160270363L;

	public NOMV() {
		super("NOMV", "Number of Module Variables", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("regular variables").size());
	}
}
