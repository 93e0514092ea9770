/*
 * Declares the local-variable count of a method or function by passing a LocalDataGroup to
 * basedOnGroup, instead of overriding compute.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.plugins.core.containment.operations.LocalDataGroup;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOLV extends PropertyComputer {

	private static final long serialVersionUID = 3666555330676527296L;

	public NOLV() {
		super("NOLV", "Number of Local Variables [size, complexity]",
				new String[] { "method", "function" }, "numerical");
		basedOnGroup(new LocalDataGroup());
	}
}
