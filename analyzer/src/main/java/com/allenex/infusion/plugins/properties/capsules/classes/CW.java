/*
 * Computes, for a class, the ratio of public methods to public methods plus public attributes plus
 * accessor methods. Each count is read from an existing property.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class CW extends PropertyComputer {

	private static final long serialVersionUID = -4198064231294141754L;

	public CW() {
		super("CW", "Class Weight [Encapsulation]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		double public_methods = entity.getNumericalPropertyAsDouble("NOPUBM");
		double public_attributes = entity.getNumericalPropertyAsDouble("NOPUBA");
		double accessor_methods = entity.getNumericalPropertyAsDouble("NOACCM");

		// A zero denominator gives 0. Example: 6 public methods, 2 public attributes and 4
		// accessors give 6/12 = 0.5.
		double ratio = (public_attributes + public_methods + accessor_methods) != 0 ? public_methods / (public_attributes + public_methods + accessor_methods) : 0;
		return new ResultEntity(ratio);
	}
}
