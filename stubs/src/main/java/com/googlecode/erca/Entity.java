// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): an object (row) of a formal context.
package com.googlecode.erca;

public class Entity {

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
