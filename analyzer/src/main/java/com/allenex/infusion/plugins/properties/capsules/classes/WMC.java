package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Weighted Method Count: the sum of the cyclomatic complexity (CYCLO) of the methods of the class.
 * The FAMIX 2.1 export asks for it by this name; it sums the same "method group" as WOC does.
 */
public class WMC extends PropertyComputer {

	private static final long serialVersionUID = 7719430862315093214L;

	public WMC() {
		super("WMC", "Weighted Method Count [Complexity]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		return entity.getGroup("method group").getProperty("CYCLO").aggregate("sum");
	}
}
