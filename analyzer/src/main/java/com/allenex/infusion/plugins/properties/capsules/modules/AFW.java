/*
 * Computes a module's average function weight by dividing its WOC property by its NOF property,
 * both read back from the same entity.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class AFW extends PropertyComputer {
	private static final long serialVersionUID = -8320439268682004842L;

	public AFW() {
		super("AFW", "Average Function Weight [Complexity]", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		double nof = aei.getNumericalPropertyAsDouble("NOF");
		// With zero functions the division would give NaN or Infinity, so 0.0 is returned instead;
		// e.g. WOC 30 and NOF 6 give 5.0.
		if (nof == 0) return new ResultEntity(0.0);
		double woc = aei.getNumericalPropertyAsDouble("WOC");
		return new ResultEntity(woc / nof);
	}
}
