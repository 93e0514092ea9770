package com.allenex.memoria.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Ordered list of model elements; serialized with the model.
 */
public class ModelElementList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public ModelElementList() {
		super();
	}

	public ModelElementList(Collection<? extends T> elements) {
		super(elements);
	}
}
