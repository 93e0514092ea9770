/*
 * Filters result entities, passing only those whose value is Boolean true.
 */
package com.allenex.infusion.plugins.operators.bool;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperator;

public class IsTrue extends FilteringOperator {

	public IsTrue() {
		super("is true", "boolean");
	}

    /**
     * Fixed serialization version identifier for this operator class.
     */
    private static final long serialVersionUID = -6496060577664746935L;

	@Override
	public boolean apply(ResultEntity entity) {
		// Null and non-Boolean values fail this test and are rejected instead of raising an error.
		if (entity.getValue() instanceof Boolean) {
			Boolean value = (Boolean) entity.getValue();
			return value;
		}
		return false;
	}
	
}
