package com.allenex.memoria.core;

/**
 * A built-in type (int, char, void, ...). Kept in the unknown file by the model repository.
 */
public class Primitive extends Type {

	private static final long serialVersionUID = 1L;

	public Primitive(String name) {
		super(name);
	}

	@Override
	public String getFullName() {
		return getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitPrimitive(this);
	}
}
