package com.allenex.infusion.plugins.properties.system;

public class Cohesion extends QualityIndexPropertyComputer{

	public Cohesion()
	{
		// Reads the Cohesion variant that matches the repository language.
		super("Cohesion");
	}
}
