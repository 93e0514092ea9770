/*
 * Sums the "LOC" property over the entity's "regular operations" group, giving a numerical size
 * property for classes and modules. The group's own sum aggregation builds the result entity.
 */
package com.allenex.infusion.plugins.properties.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SUM_LOC extends PropertyComputer {

	private static final long serialVersionUID = -3290412858471642421L;

	public SUM_LOC() {
		super("SUM_LOC", "Sum of Lines of Code [size, complexity]", new String[] { "class", "module" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		return entity.getGroup("regular operations").getProperty("LOC").aggregate("sum");
	}
}
