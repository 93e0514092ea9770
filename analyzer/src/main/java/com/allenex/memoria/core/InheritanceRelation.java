/*
 * Records one inheritance edge between two data abstractions as a named element kept under the
 * subclass. The constructor builds the name from both class names, sets the scope and copies the
 * subclass statute. The private, protected and virtual settings live in the flag bits shared
 * through NamedModelElement.
 */
package com.allenex.memoria.core;

/**
 * "subClass inherits from superClass", with the C++ access of the inheritance. Created by
 * DataAbstraction.addSuperClass; its scope is the subclass.
 */
public class InheritanceRelation extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private DataAbstraction superClass;

	public InheritanceRelation(DataAbstraction subClass, DataAbstraction superClass) {
		// For subclass B of superclass A the name is "B->A".
		super(subClass.getName() + "->" + superClass.getName());
		this.superClass = superClass;
		scope = subClass;
		setStatute(subClass.getStatute());
	}

	public DataAbstraction getSuperClass() {
		return superClass;
	}

	public DataAbstraction getSubClass() {
		return (DataAbstraction) scope;
	}

	public boolean isPrivate() {
		return hasFlag(PRIVATE);
	}

	public void setPrivate(boolean value) {
		setFlag(PRIVATE, value);
	}

	public boolean isProtected() {
		return hasFlag(PROTECTED);
	}

	public void setProtected(boolean value) {
		setFlag(PROTECTED, value);
	}

	public boolean isVirtual() {
		return hasFlag(VIRTUAL);
	}

	public void setVirtual(boolean value) {
		setFlag(VIRTUAL, value);
	}

	@Override
	public String getFullName() {
		return getName();
	}
}
