package com.allenex.infusion.plugins.properties.system;

public class Encapsulation extends QualityIndexPropertyComputer{

	public Encapsulation()
	{
		// Reads the Encapsulation variant that matches the repository language.
		super("Encapsulation");
	}
}
