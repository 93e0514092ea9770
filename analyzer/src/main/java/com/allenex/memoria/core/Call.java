package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * The calls of one body to one function: the callee, the calling body (its scope) and one
 * location per call site.
 */
public class Call extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private Function function;

	private ArrayList<Location> instances = new ArrayList<Location>();

	public Call(Function function, Body body) {
		super(function != null ? function.getName() : null);
		this.function = function;
		scope = body;
	}

	/**
	 * The callee.
	 */
	public Function getFunction() {
		return function;
	}

	public Body getBody() {
		return (Body) scope;
	}

	@Override
	public Body getScope() {
		return (Body) scope;
	}

	/**
	 * One location per call site (range of the call expression, kind of receiver).
	 */
	public ArrayList<Location> getInstanceList() {
		return instances;
	}

	public void addInstance(Location location) {
		instances.add(location);
	}

	/**
	 * Number of call sites.
	 */
	public int getCount() {
		return instances.size();
	}

	@Override
	public String getFullName() {
		return function != null ? function.getFullName() : getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitCall(this);
	}
}
