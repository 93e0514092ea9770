// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): an attribute (column) of a formal context.
package com.googlecode.erca;

public abstract class Attribute {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
