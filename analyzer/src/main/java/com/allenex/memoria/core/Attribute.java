package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A field (or enum constant) of a type. Its scope is the declaring type.
 */
public class Attribute extends Variable implements TypeContainer {

	private static final long serialVersionUID = 1L;

	private ArrayList<Type> containedTypes = new ArrayList<Type>();

	public Attribute(String name) {
		super(name);
	}

	@Override
	public DataAbstraction getScope() {
		return scope instanceof DataAbstraction ? (DataAbstraction) scope : null;
	}

	/**
	 * Anonymous types declared in the initializer.
	 */
	public ArrayList<Type> getContainedTypes() {
		return containedTypes;
	}

	public void addType(Type type) {
		if (!containedTypes.contains(type))
			containedTypes.add(type);
		type.setScope(this);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitAttribute(this);
		acceptAll(new ArrayList<Type>(containedTypes), visitor);
		acceptAnnotations(visitor);
	}
}
