package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A model element with a name, an icon and the annotation instances applied to it. Also holds
 * the modifier flags that classes, functions and variables expose.
 */
public abstract class NamedModelElement extends ModelElement {

	private static final long serialVersionUID = 1L;

	protected static final int PUBLIC = 1;
	protected static final int PROTECTED = 1 << 1;
	protected static final int PRIVATE = 1 << 2;
	protected static final int PACKAGE = 1 << 3;
	protected static final int STATIC = 1 << 4;
	protected static final int FINAL = 1 << 5;
	protected static final int ABSTRACT = 1 << 6;
	protected static final int VIRTUAL = 1 << 7;
	protected static final int CONSTRUCTOR = 1 << 8;
	protected static final int DESTRUCTOR = 1 << 9;
	protected static final int OPERATOR = 1 << 10;
	protected static final int INTERFACE = 1 << 11;
	protected static final int ENUM = 1 << 12;
	protected static final int ANONYMOUS = 1 << 13;
	protected static final int STRUCTURE = 1 << 14;
	protected static final int CONST = 1 << 15;
	protected static final int EX_PARAM = 1 << 16;

	private int flags;

	private ArrayList<AnnotationInstance> annotations = new ArrayList<AnnotationInstance>();

	protected NamedModelElement(String name) {
		super();
		this.name = name;
	}

	/**
	 * The qualified name: the scope's full name and this name joined by a dot. Types, functions,
	 * files and namespaces refine it.
	 */
	public String getFullName() {
		if (scope instanceof NamedModelElement && !(scope instanceof System)) {
			String outer = ((NamedModelElement) scope).getFullName();
			if (outer != null && outer.length() > 0)
				return outer + "." + getName();
		}
		return getName();
	}

	/**
	 * The annotation instances applied to this element (for an Annotation type: its instances).
	 */
	public ArrayList<AnnotationInstance> getAnnotations() {
		return annotations;
	}

	public void addAnnotation(AnnotationInstance annotation) {
		if (!annotations.contains(annotation))
			annotations.add(annotation);
	}

	protected boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	protected void setFlag(int flag, boolean value) {
		if (value)
			flags |= flag;
		else
			flags &= ~flag;
	}

	protected void acceptAnnotations(IModelVisitor visitor) {
		acceptAll(annotations, visitor);
	}

	@Override
	public String toString() {
		return getName();
	}
}
