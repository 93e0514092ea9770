/*
 * Declares the parameter count of a method or function by passing a ParameterGroup to
 * basedOnGroup, instead of overriding compute.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.plugins.core.containment.operations.ParameterGroup;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOPAR extends PropertyComputer {

	private static final long serialVersionUID = 2298578359971482976L;

	public NOPAR() {
		super("NOPAR", "Number of Parameters [Complexity]", new String[] {
				"method", "function" }, "numerical");
		basedOnGroup(new ParameterGroup());
	}
}
