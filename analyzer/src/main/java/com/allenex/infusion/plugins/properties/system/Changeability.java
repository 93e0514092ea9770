package com.allenex.infusion.plugins.properties.system;

public class Changeability extends QualityIndexPropertyComputer{

	public Changeability()
	{
		// Reads the Changeability variant that matches the repository language.
		super("Changeability");
	}
}
