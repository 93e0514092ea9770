package com.allenex.memoria.core;

/**
 * A method of a class (also a C++ method defined outside its class body). Its scope is the
 * declaring type.
 */
public class Method extends Function {

	private static final long serialVersionUID = 1L;

	public Method(String name) {
		super(name);
	}

	@Override
	public DataAbstraction getScope() {
		return scope instanceof DataAbstraction ? (DataAbstraction) scope : null;
	}

	public boolean isConstructor() {
		return hasFlag(CONSTRUCTOR);
	}

	public void setConstructor(boolean value) {
		setFlag(CONSTRUCTOR, value);
	}

	public boolean isDestructor() {
		return hasFlag(DESTRUCTOR);
	}

	public void setDestructor(boolean value) {
		setFlag(DESTRUCTOR, value);
	}

	public boolean isVirtual() {
		return hasFlag(VIRTUAL);
	}

	public void setVirtual(boolean value) {
		setFlag(VIRTUAL, value);
	}

	public boolean isOperator() {
		return hasFlag(OPERATOR);
	}

	public void setOperator(boolean value) {
		setFlag(OPERATOR, value);
	}

	/**
	 * True when this method and the other one have the same signature (name and parameter types)
	 * and both can take part in overriding (not constructors, destructors, static or private
	 * methods), so one overrides or implements the other when their classes are related.
	 */
	public boolean isOverriding(Method other) {
		if (other == null || other == this)
			return false;
		if (isConstructor() || other.isConstructor() || isStatic() || other.isStatic() || isPrivate() || other.isPrivate())
			return false;
		if (isDestructor() != other.isDestructor())
			return false;
		if (getName() == null || !getName().equals(other.getName()))
			return false;
		if (getParameterList().size() != other.getParameterList().size())
			return false;
		return getParameterTypeNames().equals(other.getParameterTypeNames());
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitMethod(this);
		acceptContents(visitor);
	}
}
