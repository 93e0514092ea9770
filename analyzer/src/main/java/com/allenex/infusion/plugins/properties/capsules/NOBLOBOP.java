/*
 * Counts how many of a capsule's operations pass the "Blob Operation" filter, as a numerical
 * property of classes and modules.
 */
package com.allenex.infusion.plugins.properties.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOBLOBOP extends PropertyComputer {
	public NOBLOBOP() {
		super("NOBLOBOP", "Number of methods detected as Blob Method", new String[] { "class", "module" }, "numerical");
	}
	
	public ResultEntity compute(AbstractEntityInterface entity) {
		// Non-class capsules use "function group"; classes switch to "regular methods" of any
		// visibility.
		String groupName = "function group";
		if (entity.hasEntityType("class"))
			groupName = "regular methods";
		GroupEntity candidates = entity.getGroup(groupName);
		return new ResultEntity(candidates.applyFilter("Blob Operation").size());
	}
}
