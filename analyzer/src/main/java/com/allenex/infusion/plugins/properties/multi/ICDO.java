package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Incoming Coupling Dispersion for an Operation [Coupling]
 * 
 * Computes the number of distinct classes where methods that call the given
 * method are defined.
 */
public class ICDO extends PropertyComputer {

	private static final long serialVersionUID = -3211412192995727693L;

	public ICDO() {
		super(
				"ICDO",
				"Incoming Coupling Dispersion for an Operation [Coupling]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// the entity's own class/module is not counted
		AbstractEntityInterface owner = aei.hasEntityType("class")
				|| aei.hasEntityType("module") ? aei : aei.container();

		// Callers are mapped to their containers, and the owner is removed. Example: callers in
		// the own class and in B give 1.
		return new ResultEntity(aei
				.getGroup("incoming caller model operations >> container")
				.exclude(owner).size());
	}

}
