/*
 * Passes a result entity when its Double value equals the Double threshold as decided by
 * Double.compareTo; a value or threshold of another type, or null, gives false.
 */
package com.allenex.infusion.plugins.operators.numerical;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class Equal extends FilteringOperatorWithThresholds {

	public Equal() {
		super("==", "numerical");
	}

	@Override
	public boolean apply(ResultEntity entity, Object threshold) {
		if (!(entity.getValue() instanceof Double)) return false;
		if (!(threshold instanceof Double)) return false;
		// Unlike the == operator, compareTo treats NaN as equal to NaN and orders -0.0 below 0.0,
		// so those two zeros do not match.
		int result = ((Double)entity.getValue()).compareTo((Double)threshold); 
		if (result == 0) {
			return true;
		}
		return false;
	}
	
}
