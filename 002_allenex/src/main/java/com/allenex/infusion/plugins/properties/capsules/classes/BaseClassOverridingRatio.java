package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Base-class Overriding Ratio, registered as "BOvR" (the FAMIX 3.0 export asks for it by that
 * name): the methods of the class that override a base-class method (NOVRM) over all its methods
 * (NOM).
 */
public class BaseClassOverridingRatio extends PropertyComputer {

	private static final long serialVersionUID = 4021178334561290417L;

	public BaseClassOverridingRatio() {
		super("BOvR", "Base-class Overriding Ratio [Inheritance]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		double methods = entity.getNumericalPropertyAsDouble("NOM");
		// As for BOVR, a class without methods gets 1. Example: 2 overriding out of 8 gives 0.25.
		if (methods == 0)
			return new ResultEntity(1.0);
		return new ResultEntity(entity.getNumericalPropertyAsDouble("NOVRM") / methods);
	}
}
