package com.allenex.memoria.core;

/**
 * A formal parameter. Its scope is the function; its position is its index in the function's
 * parameter list.
 */
public class Parameter extends Variable {

	private static final long serialVersionUID = 1L;

	public Parameter(String name) {
		super(name);
	}

	@Override
	public Function getScope() {
		return scope instanceof Function ? (Function) scope : null;
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitParameter(this);
		acceptAnnotations(visitor);
	}
}
