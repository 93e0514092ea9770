package com.allenex.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * A piece of code selected by the user (not a whole operation) that is searched for in the
 * model; the owner is the operation the selection was taken from.
 */
public class SourceFragmentEntity implements IMethodEntity {

	private static final long serialVersionUID = -4620153997386016502L;

	private final String code;
	private final AbstractEntityInterface owner;

	public SourceFragmentEntity(String code, AbstractEntityInterface owner) {
		this.code = code;
		this.owner = owner;
	}

	public String getCode() {
		return code;
	}

	public AbstractEntityInterface getMethod() {
		return owner;
	}

	@Override
	public String toString() {
		return "fragment of " + (owner == null ? "?" : owner.getName());
	}
}
