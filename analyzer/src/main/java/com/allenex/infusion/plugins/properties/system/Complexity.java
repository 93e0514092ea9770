/*
 * Quality index property named "Complexity", resolved per language by its base class.
 */
package com.allenex.infusion.plugins.properties.system;

public class Complexity extends QualityIndexPropertyComputer{

	public Complexity()
	{
		super("Complexity");
	}

}
