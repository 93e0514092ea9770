/*
 * Reports a module's loose cohesion value by passing the entity to LCCUtil.compute.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.infusion.plugins.properties.capsules.LCCUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LMC extends PropertyComputer {
	private static final long serialVersionUID = 1139390518408242005L;

	public LMC() {
		super("LMC", "Loose Module Cohesion [Cohesion]", "module", "numerical");
	}

	/**
	 * The shared utility's result is returned unchanged, so any change to how the value is
	 * computed belongs in LCCUtil, not here.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return LCCUtil.compute(aei);
	}
}
