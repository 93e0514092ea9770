package com.allenex.memoria.core;

/**
 * A local variable of a function body (also a catch parameter: isExParam(), or a for-each
 * variable). Its scope is the function.
 */
public class LocalVariable extends Variable {

	private static final long serialVersionUID = 1L;

	public LocalVariable(String name) {
		super(name);
	}

	@Override
	public Function getScope() {
		return scope instanceof Function ? (Function) scope : null;
	}

	/**
	 * True for the parameter of a catch clause.
	 */
	public boolean isExParam() {
		return hasFlag(EX_PARAM);
	}

	public void setExParam(boolean value) {
		setFlag(EX_PARAM, value);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitLocalVar(this);
		acceptAnnotations(visitor);
	}
}
