/*
 * Reports a module's tight cohesion value by passing the entity to TCCUtil.compute, in the same
 * way LMC uses LCCUtil.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.infusion.plugins.properties.capsules.TCCUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class TMC extends PropertyComputer {
	private static final long serialVersionUID = 1139390518408242005L;

	public TMC() {
		super("TMC", "Tight Module Cohesion [Cohesion]", "module", "numerical");
	}

	/**
	 * The value is returned exactly as the utility produces it, so edits to the calculation belong
	 * in TCCUtil.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return TCCUtil.compute(aei);
	}
}
