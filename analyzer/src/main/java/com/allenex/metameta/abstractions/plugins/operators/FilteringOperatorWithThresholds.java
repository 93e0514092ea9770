package com.allenex.metameta.abstractions.plugins.operators;

import com.allenex.metameta.abstractions.entities.ResultEntity;

/**
 * A comparison of a value with a threshold, such as ">=" or "starts as".
 */
public abstract class FilteringOperatorWithThresholds extends FilteringOperator {

	private static final long serialVersionUID = -2120935873512480470L;

	public FilteringOperatorWithThresholds(String name, String valueTypeName) {
		super(name, valueTypeName);
	}

	public abstract boolean apply(ResultEntity value, Object threshold);

	/** The comparison without a threshold. */
	@Override
	public boolean apply(ResultEntity value) {
		return apply(value, null);
	}
}
