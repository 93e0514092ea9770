package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * A type with members: methods, attributes and nested types, and its place in the inheritance
 * graph (direct supertypes and subtypes, plus the relation objects on both ends).
 */
public abstract class DataAbstraction extends ExplicitlyDefinedType implements TypeContainer {

	private static final long serialVersionUID = 1L;

	private ModelElementList<Method> methods = new ModelElementList<Method>();

	private ModelElementList<Attribute> attributes = new ModelElementList<Attribute>();

	private ArrayList<Type> containedTypes = new ArrayList<Type>();

	private ModelElementList<DataAbstraction> ancestors = new ModelElementList<DataAbstraction>();

	private ModelElementList<DataAbstraction> descendants = new ModelElementList<DataAbstraction>();

	private ArrayList<InheritanceRelation> relationsAsSuperClass = new ArrayList<InheritanceRelation>();

	private ArrayList<InheritanceRelation> relationsAsSubClass = new ArrayList<InheritanceRelation>();

	private double numberOfLines;

	protected DataAbstraction(String name) {
		super(name);
	}

	public ModelElementList<Method> getMethodList() {
		return methods;
	}

	/**
	 * Adds a method of this type; the method's scope becomes this type.
	 */
	public void addMethod(Method method) {
		if (!methods.contains(method))
			methods.add(method);
		method.setScope(this);
	}

	public ModelElementList<Attribute> getAttributeList() {
		return attributes;
	}

	public void addAttribute(Attribute attribute) {
		if (!attributes.contains(attribute))
			attributes.add(attribute);
		attribute.setScope(this);
	}

	public ArrayList<Type> getContainedTypes() {
		return containedTypes;
	}

	/**
	 * Adds a nested type; its scope becomes this type.
	 */
	public void addType(Type type) {
		if (!containedTypes.contains(type))
			containedTypes.add(type);
		type.setScope(this);
	}

	/**
	 * Direct supertypes (superclass and interfaces).
	 */
	public ModelElementList<DataAbstraction> getAncestorsList() {
		return ancestors;
	}

	/**
	 * Direct subtypes.
	 */
	public ModelElementList<DataAbstraction> getDescendants() {
		return descendants;
	}

	public ArrayList<InheritanceRelation> getRelationAsSuperClass() {
		return relationsAsSuperClass;
	}

	public ArrayList<InheritanceRelation> getRelationAsSubClass() {
		return relationsAsSubClass;
	}

	/**
	 * Records that this type inherits from superClass, on both ends, and returns the relation
	 * (an existing one if already recorded).
	 */
	public InheritanceRelation addSuperClass(DataAbstraction superClass) {
		for (InheritanceRelation relation : relationsAsSubClass) {
			if (relation.getSuperClass() == superClass)
				return relation;
		}
		InheritanceRelation relation = new InheritanceRelation(this, superClass);
		relationsAsSubClass.add(relation);
		superClass.relationsAsSuperClass.add(relation);
		if (!ancestors.contains(superClass))
			ancestors.add(superClass);
		if (!superClass.descendants.contains(this))
			superClass.descendants.add(this);
		return relation;
	}

	public boolean isInterface() {
		return hasFlag(INTERFACE);
	}

	public void setInterface(boolean value) {
		setFlag(INTERFACE, value);
	}

	public boolean isEnum() {
		return hasFlag(ENUM);
	}

	public void setEnum(boolean value) {
		setFlag(ENUM, value);
	}

	public double getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(double numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	/**
	 * Passes the visitor to the nested types, methods and attributes.
	 */
	protected void acceptMembers(IModelVisitor visitor) {
		acceptAll(new ArrayList<Type>(containedTypes), visitor);
		acceptAll(methods, visitor);
		acceptAll(attributes, visitor);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		acceptMembers(visitor);
	}
}
