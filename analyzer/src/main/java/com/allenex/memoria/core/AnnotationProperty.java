package com.allenex.memoria.core;

/**
 * An attribute of an annotation type, with its declared type.
 */
public class AnnotationProperty extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private Type type;

	public AnnotationProperty(String name, Type type) {
		super(name);
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
