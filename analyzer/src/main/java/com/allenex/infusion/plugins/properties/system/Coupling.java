package com.allenex.infusion.plugins.properties.system;

public class Coupling extends QualityIndexPropertyComputer{

	public Coupling()
	{
		// Reads the Coupling variant that matches the repository language.
		super("Coupling");
	}
}
