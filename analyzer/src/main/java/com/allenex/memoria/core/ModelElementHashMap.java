package com.allenex.memoria.core;

import java.util.HashMap;

/**
 * Key to element map of the model repository; serialized with the model.
 */
public class ModelElementHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public ModelElementHashMap() {
		super();
	}
}
