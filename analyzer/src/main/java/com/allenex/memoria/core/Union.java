/*
 * Models a C/C++ union as an explicitly defined type given only a name.
 */
package com.allenex.memoria.core;

/**
 * A C/C++ union.
 */
public class Union extends ExplicitlyDefinedType {

	private static final long serialVersionUID = 1L;

	public Union(String name) {
		super(name);
	}
}
