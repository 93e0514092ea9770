package com.allenex.memoria.core;

/**
 * A language package (Java) or namespace (C++). Its name is the qualified name; the parent is
 * the enclosing namespace. packageID is the element ID of the folder (Package) it was declared in.
 */
public class Namespace extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private static Namespace unknownNamespace;

	private Long packageID = Long.valueOf(-1);

	public Namespace(String name) {
		super(name);
	}

	public Namespace(String name, Namespace parent) {
		super(name);
		scope = parent;
	}

	/**
	 * The enclosing namespace, or the unknown namespace for a top-level one.
	 */
	public Namespace getParentNamespace() {
		return scope instanceof Namespace ? (Namespace) scope : getUnknownNamespace();
	}

	public Long getPackageID() {
		return packageID;
	}

	public void setPackageID(Long packageID) {
		this.packageID = packageID != null ? packageID : Long.valueOf(-1);
	}

	public void setPackage(Package pkg) {
		setPackageID(pkg != null ? pkg.getElementID() : null);
	}

	@Override
	public String getFullName() {
		return getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitNamespace(this);
	}

	public static Namespace getUnknownNamespace() {
		if (unknownNamespace == null) {
			unknownNamespace = new Namespace("unknown_namespace");
			unknownNamespace.setStatute(STATUTE_LIBRARY);
		}
		return unknownNamespace;
	}

	static Namespace peekUnknownNamespace() {
		return unknownNamespace;
	}

	static void bindUnknownNamespace(Namespace namespace) {
		unknownNamespace = namespace;
	}
}
