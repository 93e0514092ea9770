// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): factory of entities and attributes.
package com.googlecode.erca;

public class ErcaFactory {

	public static final ErcaFactory eINSTANCE = new ErcaFactory();

	public Entity createEntity() {
		return new Entity();
	}

	public BinaryAttribute createBinaryAttribute() {
		return new BinaryAttribute();
	}
}
