/*
 * Counts the functions in a module's "function group" that pass the "is public" filter. ECGF
 * applies the same filter to the same group, so its value never exceeds this one for a module.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOGF extends PropertyComputer {
	private static final long serialVersionUID = 1402439287160270363L;

	public NOGF() {
		super("NOGF", "Number of Global Functions [Encapsulation]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("function group").applyFilter("is public").size());
	}
}
