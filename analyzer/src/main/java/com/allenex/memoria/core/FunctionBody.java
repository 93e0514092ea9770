package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * The body of a function, with its local variables. Its scope is the function.
 */
public class FunctionBody extends Body {

	private static final long serialVersionUID = 1L;

	private ArrayList<LocalVariable> localVariables = new ArrayList<LocalVariable>();

	public FunctionBody() {
		super();
	}

	@Override
	public Function getScope() {
		return (Function) scope;
	}

	@Override
	public void setScope(ModelElement scope) {
		super.setScope(scope);
		for (LocalVariable variable : localVariables)
			variable.setScope(scope);
	}

	public ArrayList<LocalVariable> getLocalVarList() {
		return localVariables;
	}

	/**
	 * Adds a local variable; its scope becomes the function of this body.
	 */
	public void addLocalVariable(LocalVariable variable) {
		if (!localVariables.contains(variable))
			localVariables.add(variable);
		variable.setScope(scope);
	}

	@Override
	public void accept(IModelVisitor visitor) {
		acceptAll(localVariables, visitor);
		super.accept(visitor);
	}
}
