/*
 * Totals the NOOC property over the methods and functions of a package, subsystem or system
 * together.
 */
package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Total Outgoing Calls</b><br>
 * Property that gives the total number of outgoing calls from a package or
 * subsystem
 * 
 */

public class SUM_NOOC extends PropertyComputer
{

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOOC()
	{
		super("SUM_NOOC", "Total Number of Outgoing Calls[Coupling]", new String[] { "package", "subsystem", "system" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei)
	{
		// Methods and functions are fetched from separate groups so that their union covers both
		// kinds.
		GroupEntity methods = aei.getGroup("method group");
		GroupEntity functions = aei.getGroup("function group");
		// The union is summed as one group, so a single aggregate("sum") gives the combined total.
		return methods.union(functions).getProperty("NOOC")
				.aggregate("sum");
	}

}
