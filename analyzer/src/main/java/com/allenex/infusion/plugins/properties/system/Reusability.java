package com.allenex.infusion.plugins.properties.system;

public class Reusability extends QualityIndexPropertyComputer{

	public Reusability()
	{
		// Reads the Reusability variant that matches the repository language.
		super("Reusability");
	}
}
