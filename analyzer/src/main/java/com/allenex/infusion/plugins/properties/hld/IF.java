/*
 * Computes the share of outgoing dependencies for a package or subsystem: fan-out capsules divided
 * by fan-out plus fan-in capsules.
 */
package com.allenex.infusion.plugins.properties.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Instability Factor</b><br>
 * Property that gives the Instability Factor
 * 
 */

public class IF extends PropertyComputer {

	private static final long serialVersionUID = -3426054135732851379L;

	public IF() {
		super("IF", "Instability Factor", new String[] { "package", "subsystem" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		double foCapsules = aei.getGroup("fanout capsules").size();
		// Example: 3 fan-out and 1 fan-in capsules give 3 / 4 = 0.75.
		double teCapsules = foCapsules + aei.getGroup("fanin capsules").size();
		// With no capsules in either direction the ratio would be 0/0, so 1.0 is returned instead.
		if (teCapsules == 0)
			return new ResultEntity(1.0);
		else
			return new ResultEntity(foCapsules / teCapsules);
	}
}
