/*
 * Counts the classes of a package, subsystem or system, leaving out those that match the "is data
 * structure" filter.
 */
package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of classes</b><br>
 * Property returns the number of classes for a given package
 * 
 */

public class SUM_NOC extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOC() {
		super("SUM_NOC", "Number of Classes[Complexity]", new String[] {"package", "subsystem", "system" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// The result is the size of the filtered group, a count rather than a sum of a class
		// property; an empty group gives 0.
		return new ResultEntity(aei.getGroup("class group").applyFilter("not is data structure").size());
	}
}
