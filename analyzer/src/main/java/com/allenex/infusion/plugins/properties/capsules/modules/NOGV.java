/*
 * Counts a module's "regular variables" that pass the "is public" filter. NOMV counts the whole
 * unfiltered group, so this value is never larger than NOMV for the same module.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOGV extends PropertyComputer {
	private static final long serialVersionUID = 1402439287160270363L;

	public NOGV() {
		super("NOGV", "Number of Global Variables [Encapsulation]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("regular variables").applyFilter("is public").size());
	}
}
