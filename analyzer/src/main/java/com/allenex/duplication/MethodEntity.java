package com.allenex.duplication;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * A whole method or function taking part in the duplication search; its code is the operation's
 * "sourcecode" property.
 */
public class MethodEntity implements IMethodEntity {

	private static final long serialVersionUID = 2714085364179457325L;

	private final AbstractEntityInterface method;

	public MethodEntity(AbstractEntityInterface method) {
		this.method = method;
	}

	public AbstractEntityInterface getMethod() {
		return method;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MethodEntity && ((MethodEntity) o).method == method;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(method);
	}

	@Override
	public String toString() {
		return method == null ? "?" : method.getName();
	}
}
