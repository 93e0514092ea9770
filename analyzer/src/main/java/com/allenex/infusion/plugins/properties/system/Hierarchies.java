/*
 * Quality index property named "Inheritance", resolved per language by its base class.
 */
package com.allenex.infusion.plugins.properties.system;

public class Hierarchies extends QualityIndexPropertyComputer {

	public Hierarchies()
	{
		super("Inheritance");
	}

}
