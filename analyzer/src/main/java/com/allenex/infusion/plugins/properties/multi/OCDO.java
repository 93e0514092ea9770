package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Outgoing Coupling Dispersion for an Operation [Coupling]
 * 
 * Computes the number of distinct classes that contain methods called by this
 * method.
 */
public class OCDO extends PropertyComputer {

	private static final long serialVersionUID = -8714322728724567197L;

	public OCDO() {
		super(
				"OCDO",
				"Outgoing Coupling Dispersion for an Operation [Coupling]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// the entity's own class/module is not counted
		AbstractEntityInterface owner = aei.hasEntityType("class")
				|| aei.hasEntityType("module") ? aei : aei.container();
		
		// Called operations are mapped to their containers, and the owner is removed. Example:
		// calls into the own class and into B give 1.
		return new ResultEntity(
				aei.getGroup("outgoing called model operations>> container")
						.exclude(owner).size());
	}
}
