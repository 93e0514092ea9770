/*
 * Adds up the HIT property of the classes in the class group of a package, subsystem or system,
 * and returns the aggregate result as it is.
 */
package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Sum Height of Inheritance Tree</b><br>
 * 
 *
 */
public class SUM_HIT extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;
	public SUM_HIT() {
		super("SUM_HIT", "Sum of Height of Inheritance Tree[Inheritance]", new String[] { "package", "subsystem", "system"}, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// The group's aggregate("sum") produces the ResultEntity directly, with no loop here.
		return aei.getGroup("class group").getProperty("HIT").aggregate("sum");
	}
}
