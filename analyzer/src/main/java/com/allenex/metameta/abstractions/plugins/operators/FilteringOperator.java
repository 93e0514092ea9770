package com.allenex.metameta.abstractions.plugins.operators;

import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;

/**
 * A condition on a value of one value type ("numerical", "string", "boolean"), such as "is true".
 */
public abstract class FilteringOperator extends AbstractPlugin {

	private static final long serialVersionUID = 5203158410775349702L;

	public FilteringOperator(String name, String valueTypeName) {
		super(name, "", valueTypeName);
	}

	public abstract boolean apply(ResultEntity value);
}
