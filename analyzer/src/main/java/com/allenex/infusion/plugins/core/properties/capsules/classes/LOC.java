/*
 * Reports a class's line count as a numerical property, read from the entity when it is a
 * DataAbstraction.
 */
package com.allenex.infusion.plugins.core.properties.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LOC extends PropertyComputer {

	private static final long serialVersionUID = 99495672020090273L;

	public LOC() {
		super("LOC", "Lines of Code [Complexity]", "class", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (aei instanceof DataAbstraction)
			return new ResultEntity(((DataAbstraction) aei).getNumberOfLines());
		// Any entity that is not a DataAbstraction scores 0.0 instead of reaching a cast.
		return new ResultEntity(0.0);
	}
}
