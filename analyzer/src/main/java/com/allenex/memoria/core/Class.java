/*
 * Represents a class-like type that stores each modifier as a bit through the inherited hasFlag
 * and setFlag, with one getter and setter per modifier. It also keeps one shared class for methods
 * that no one declares. Visiting reports the class before its nested types, methods, attributes
 * and annotations.
 */
package com.allenex.memoria.core;

/**
 * A class, interface, enum or struct (C/C++ structs have isStructure()).
 */
public class Class extends DataAbstraction {

	private static final long serialVersionUID = 1L;

	private static Class unknownClass;

	public Class(String name) {
		super(name);
	}

	public boolean isAbstract() {
		return hasFlag(ABSTRACT);
	}

	public void setAbstract(boolean value) {
		setFlag(ABSTRACT, value);
	}

	public boolean isAnonymous() {
		return hasFlag(ANONYMOUS);
	}

	public void setAnonymous(boolean value) {
		setFlag(ANONYMOUS, value);
	}

	public boolean isFinal() {
		return hasFlag(FINAL);
	}

	public void setFinal(boolean value) {
		setFlag(FINAL, value);
	}

	public boolean isStatic() {
		return hasFlag(STATIC);
	}

	public void setStatic(boolean value) {
		setFlag(STATIC, value);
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

	public boolean isStructure() {
		return hasFlag(STRUCTURE);
	}

	public void setStructure(boolean value) {
		setFlag(STRUCTURE, value);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitClass(this);
		acceptMembers(visitor);
		acceptAnnotations(visitor);
	}

	/**
	 * The class that owns methods nobody declares (unresolved callees); it lives in the unknown
	 * file, statute 3.
	 */
	public static Class getUnknownClass() {
		// Created only on first use. It is assigned before the unknown file adopts it, so a call
		// made while that file is being built gets this same instance.
		if (unknownClass == null) {
			Class unknown = new Class("unknown_class");
			unknown.setStatute(STATUTE_LIBRARY);
			unknownClass = unknown;
			File.getUnknownFile().addType(unknown);
		}
		return unknownClass;
	}

	static Class peekUnknownClass() {
		return unknownClass;
	}

	/**
	 * File.clearStaticUnknownFile passes null here, so the next getUnknownClass builds a fresh
	 * class inside a fresh unknown file.
	 */
	static void bindUnknownClass(Class clazz) {
		unknownClass = clazz;
	}
}
