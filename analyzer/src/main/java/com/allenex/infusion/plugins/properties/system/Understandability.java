package com.allenex.infusion.plugins.properties.system;

public class Understandability extends QualityIndexPropertyComputer{

	public Understandability()
	{
		// Reads the Understandability variant that matches the repository language.
		super("Understandability");
	}
}
