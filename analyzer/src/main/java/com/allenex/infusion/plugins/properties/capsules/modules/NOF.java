/*
 * Counts the entries of a module's "function group". AFW reads a property named NOF as its
 * divisor, so this count decides when AFW falls back to 0.0.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOF extends PropertyComputer {
	private static final long serialVersionUID = 1402439287160270363L;

	public NOF() {
		super("NOF", "Number of Functions [Complexity]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("function group").size());
	}
}
