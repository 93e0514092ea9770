/*
 * Counts every entry in a module's "regular variables" group. The computation matches NOMV's
 * exactly, so changing one without the other makes the two properties diverge.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOV extends PropertyComputer {
	private static final long serialVersionUID = 1402439287160270363L;

	public NOV() {
		super("NOV", "Number of Variables [Complexity]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("regular variables").size());
	}
}
