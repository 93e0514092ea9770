package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.infusion.plugins.properties.capsules.TCCUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Tight cohesion of a module under the name "TCC", which the FAMIX 3.0 export asks modules for (and
 * writes as TMC); the value is the one TMC gives, from TCCUtil over the public functions.
 */
public class TCC extends PropertyComputer {
	private static final long serialVersionUID = -6402375525826190571L;

	public TCC() {
		super("TCC", "Tight Module Cohesion [Cohesion]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return TCCUtil.compute(aei);
	}
}
