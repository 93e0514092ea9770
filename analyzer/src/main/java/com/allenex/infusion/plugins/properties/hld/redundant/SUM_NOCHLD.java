/*
 * Totals the NOCHLD property across the class group of a package, subsystem or system, letting the
 * group's aggregate("sum") produce the ResultEntity.
 */
package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Sum Number of Children of Classes</b><br>
 * 
 */
public class SUM_NOCHLD extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOCHLD() {
		super("SUM_NOCHLD", "Total Number of Children for all Classes[Inheritance]", new String[] { "package", "subsystem", "system" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// The whole class group is summed with no filter, unlike the filtered count in SUM_NOC.
		return (aei.getGroup("class group").getProperty("NOCHLD").aggregate("sum"));
	}

}
