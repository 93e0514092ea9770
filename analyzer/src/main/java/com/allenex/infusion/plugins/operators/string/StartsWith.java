/*
 * Passes a result entity when its String value begins with the String threshold, ignoring case by
 * lowercasing both; a value or threshold of another type, or null, gives false.
 */
package com.allenex.infusion.plugins.operators.string;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.operators.FilteringOperatorWithThresholds;

public class StartsWith extends FilteringOperatorWithThresholds {

	public StartsWith() {
		super("starts as", "string");
	}

	@Override
	public boolean apply(ResultEntity entity, Object threshold) {
		// Null values fail the instanceof test, so toLowerCase below never runs on null; "Report"
		// against "rep" passes.
		if (!(entity.getValue() instanceof String))
			return false;
		if (!(threshold instanceof String))
			return false;
		// case-insensitive prefix match
		return ((String) entity.getValue()).toLowerCase()
				.startsWith(((String) threshold).toLowerCase());
	}

}
