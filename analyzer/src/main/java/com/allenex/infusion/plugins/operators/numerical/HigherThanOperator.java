/*
 * Passes a result entity when its Double value is strictly greater than the Double threshold; a
 * value or threshold of another type, or null, gives false.
 */
package com.allenex.infusion.plugins.operators.numerical;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class HigherThanOperator extends FilteringOperatorWithThresholds {

	public HigherThanOperator() {
		super(">", "numerical");
	}
	
	@Override
	public boolean apply(ResultEntity entity, Object threshold) {
		if (!(entity.getValue() instanceof Double)) return false;
		if (!(threshold instanceof Double)) return false;
		int result = ((Double)entity.getValue()).compareTo((Double)threshold);
		// Equal values give 0 and are rejected: 5.0 against threshold 5.0 fails, while 5.1 passes.
		if (result > 0) {
			return true;
		}
		return false;
	}

}
