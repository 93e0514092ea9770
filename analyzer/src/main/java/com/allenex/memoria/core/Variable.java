/*
 * Models a named storage slot with its declared type, location, name range and the accesses that
 * reach it; its modifiers are read and written as flags through hasFlag and setFlag, each isX and
 * setX pair touching one flag.
 */
package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A named storage: attribute, global variable, parameter or local variable, with its declared
 * type, modifiers and the accesses that reach it.
 */
public abstract class Variable extends NamedModelElement implements IEntityWithLocation {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setType is called, since no constructor takes a type.
	 */
	private Type type;

	/**
	 * Starts empty and holds no duplicates because addAccess checks first; getAccessList hands out
	 * this list itself, so callers see and can change it.
	 */
	private ArrayList<Access> accesses = new ArrayList<Access>();

	private Location location;

	private INameRange nameRange;

	protected Variable(String name) {
		super(name);
	}

	/**
	 * The declared type.
	 */
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * The accesses to this variable (one per accessing body).
	 */
	public ArrayList<Access> getAccessList() {
		return accesses;
	}

	/**
	 * Skips an access already present by equals, which costs a linear scan on each call.
	 */
	public void addAccess(Access access) {
		if (!accesses.contains(access))
			accesses.add(access);
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public INameRange getNameRange() {
		return nameRange;
	}

	public void setNameRange(INameRange nameRange) {
		this.nameRange = nameRange;
	}

	public boolean isStatic() {
		return hasFlag(STATIC);
	}

	public void setStatic(boolean value) {
		setFlag(STATIC, value);
	}

	public boolean isFinal() {
		return hasFlag(FINAL);
	}

	public void setFinal(boolean value) {
		setFlag(FINAL, value);
	}

	/**
	 * C/C++ const.
	 */
	public boolean isConst() {
		return hasFlag(CONST);
	}

	public void setConst(boolean value) {
		setFlag(CONST, value);
	}

	public boolean isPublic() {
		return hasFlag(PUBLIC);
	}

	public void setPublic(boolean value) {
		setFlag(PUBLIC, value);
	}

	public boolean isProtected() {
		return hasFlag(PROTECTED);
	}

	public void setProtected(boolean value) {
		setFlag(PROTECTED, value);
	}

	public boolean isPrivate() {
		return hasFlag(PRIVATE);
	}

	public void setPrivate(boolean value) {
		setFlag(PRIVATE, value);
	}

	public boolean isPackage() {
		return hasFlag(PACKAGE);
	}

	public void setPackage(boolean value) {
		setFlag(PACKAGE, value);
	}
}
