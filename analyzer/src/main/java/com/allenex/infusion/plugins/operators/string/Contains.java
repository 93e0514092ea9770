/*
 * Passes a result entity when its String value contains the String threshold as a case-sensitive
 * substring; a value or threshold of another type, or null, gives false.
 */
package com.allenex.infusion.plugins.operators.string;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class Contains extends FilteringOperatorWithThresholds {

	public Contains() {
		super("contain","string");
	}

	@Override
	public boolean apply(ResultEntity entity, Object threshold) {
		if (!(entity.getValue() instanceof String)) return false;
		if (!(threshold instanceof String)) return false;
		// indexOf returns -1 when the threshold is absent, so any match position, including 0 for
		// a prefix, passes.
		if (((String)entity.getValue()).indexOf((String)threshold)>=0) return true;
		return false;
	}

}
