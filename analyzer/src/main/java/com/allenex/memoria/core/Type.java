package com.allenex.memoria.core;

/**
 * Anything that can be the type of a variable or the return type of a function.
 */
public abstract class Type extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	protected Type(String name) {
		super(name);
	}
}
