/*
 * Passes a result entity when its String value is longer than a numeric threshold; a value that is
 * not a String gives false.
 */
package com.allenex.infusion.plugins.operators.string;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class StringLengthHigher extends FilteringOperatorWithThresholds {

	public StringLengthHigher() {
		super("length higher", "string");

	}

	@Override
	public boolean apply(ResultEntity entity, Object threshold) {
		if (!(entity.getValue() instanceof String))
			return false;
		String value = (String) entity.getValue();
		// The threshold must be a Double, because this cast runs without a type test.
		Double thresholdValue = (Double) threshold;
		// intValue truncates the threshold: 4.9 becomes 4, so a 5-character value passes and a
		// 4-character one fails.
		if (value.length() > thresholdValue.intValue()) {
			return true;
		}
		return false;
	}

}
