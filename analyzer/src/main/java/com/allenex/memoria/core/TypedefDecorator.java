/*
 * Models a typedef as a data abstraction that keeps the type it renames and reports itself to a
 * model visitor before its members.
 */
package com.allenex.memoria.core;

/**
 * A typedef: a new name for the decorated type.
 */
public class TypedefDecorator extends DataAbstraction {

	private static final long serialVersionUID = 1L;

	private Type decoratedType;

	/**
	 * Leaves the decorated type null.
	 */
	public TypedefDecorator(String name) {
		super(name);
	}

	public TypedefDecorator(String name, Type decoratedType) {
		super(name);
		this.decoratedType = decoratedType;
	}

	public Type getDecoratedType() {
		return decoratedType;
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitTypedefDecorator(this);
		acceptMembers(visitor);
	}
}
