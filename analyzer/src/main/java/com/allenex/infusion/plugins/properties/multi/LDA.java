package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Locality of Data Accesses [Encapsulation]
 * 
 * Ratio of the number of attributes from the same class to the total number of
 * attributes accessed by the method. Computed by dividing ALD by the sum of
 * ATFD and ALD; if both are equal to 0 returns 1
 */
public class LDA extends PropertyComputer {

	private static final long serialVersionUID = -4626289240609673959L;

	public LDA() {
		super("LDA", "Locality of Data Accesses [Encapsulation]", new String[] {
				"method", "function", "class", "module" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		double ld = 0.0;

		// Reads the ATFD and ALD properties by name, so both must be computable for this entity.
		double atfd = aei.getNumericalPropertyAsDouble("ATFD");
		double ald = aei.getNumericalPropertyAsDouble("ALD");

		// Example: ALD 3, ATFD 1 gives 0.75. With no accesses at all the result is 1.0, which also
		// avoids dividing by zero.
		ld = (atfd + ald > 0) ? ald / (atfd + ald) : 1.0;

		return new ResultEntity(ld);
	}

}
