/*
 * Sums the "CYCLO" property over a capsule's operations, giving their total complexity. Classes
 * use "method group"; other capsules use "function group".
 */
package com.allenex.infusion.plugins.properties.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class WOC extends PropertyComputer {
	private static final long serialVersionUID = 1L;

	public WOC() {
		super("WOC", "Weighted Operation Count [Complexity]", new String[] { "class", "module" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface capsule) {
		GroupEntity operations = null;
		if (capsule.hasEntityType("class"))
			operations = capsule.getGroup("method group");
		else
			operations = capsule.getGroup("function group");
		// The group's sum aggregation produces the result entity directly.
		return operations.getProperty("CYCLO").aggregate("sum");
	}
}
