/*
 * Averages complexity per method for a class by dividing its "WOC" property by its "NOM" property,
 * both read from the entity.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class AMW extends PropertyComputer {

	private static final long serialVersionUID = -8166526659270719326L;

	public AMW() {
		super("AMW", "Average Method Weight [Complexity]", new String[] { "class" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		double total_methods = entity.getNumericalPropertyAsDouble("NOM");
		// A class with no methods reports 0 instead of dividing by zero. Example: WOC 12 over 4
		// methods gives 3.
		if (total_methods == 0)
			return new ResultEntity(0.0);

		double total_complexity = entity.getNumericalPropertyAsDouble("WOC");
		return new ResultEntity(total_complexity / total_methods);
	}
}
