/*
 * Totals the NOF property over the module group of a package, subsystem or system.
 */
package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Total number of Functions</b><br>
 * 
 */

public class SUM_NOF extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOF() {
		super("SUM_NOF", "Number of Functions[Complexity]", new String[] {"package", "subsystem", "system"}, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// Modules, not classes, are the source here, so the sum is taken from each module's NOF
		// value through the group's sum aggregate.
		return  aei.getGroup("module group").getProperty("NOF").aggregate("sum");
	}
}
