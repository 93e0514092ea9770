package com.allenex.memoria.core;

import java.util.ArrayList;

/**
 * The uses of one variable by one body: the variable, the body (its scope) and one location per
 * site, also sorted into reads and writes (a site like x++ is both).
 */
public class Access extends NamedModelElement {

	private static final long serialVersionUID = 1L;

	private Variable variable;

	private ArrayList<Location> instances = new ArrayList<Location>();

	private ArrayList<Location> readInstances = new ArrayList<Location>();

	private ArrayList<Location> writeInstances = new ArrayList<Location>();

	public Access(Variable variable, Body body) {
		super(variable != null ? variable.getName() : null);
		this.variable = variable;
		scope = body;
	}

	public Variable getVariable() {
		return variable;
	}

	public Body getBody() {
		return (Body) scope;
	}

	@Override
	public Body getScope() {
		return (Body) scope;
	}

	/**
	 * All sites.
	 */
	public ArrayList<Location> getInstanceList() {
		return instances;
	}

	public ArrayList<Location> getReadInstanceList() {
		return readInstances;
	}

	public ArrayList<Location> getWriteInstanceList() {
		return writeInstances;
	}

	/**
	 * Records one site that reads and/or writes the variable.
	 */
	public void addInstance(Location location, boolean read, boolean write) {
		instances.add(location);
		if (read)
			readInstances.add(location);
		if (write)
			writeInstances.add(location);
	}

	/**
	 * Number of sites.
	 */
	public int getCount() {
		return instances.size();
	}

	@Override
	public String getFullName() {
		return variable != null ? variable.getFullName() : getName();
	}

	@Override
	public void accept(IModelVisitor visitor) {
		visitor.visitAccess(this);
	}
}
