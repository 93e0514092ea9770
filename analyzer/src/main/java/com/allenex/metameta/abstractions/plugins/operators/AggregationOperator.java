package com.allenex.metameta.abstractions.plugins.operators;

import java.util.ArrayList;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;

/**
 * Folds a list of values of one value type into one value, such as "sum" or "maxlen".
 */
public abstract class AggregationOperator extends AbstractPlugin {

	private static final long serialVersionUID = -4410385766340467165L;

	/** An operator on numerical values. */
	public AggregationOperator(String name) {
		this(name, "numerical");
	}

	public AggregationOperator(String name, String valueTypeName) {
		super(name, "", valueTypeName);
	}

	/** The folded value of a list of ResultEntity. */
	@SuppressWarnings("rawtypes")
	public abstract ResultEntity aggregate(ArrayList results);
}
