/*
 * Declares a numerical property for attributes and functions with no compute method of its own.
 * Its value comes from the base class working on the ExternalOperationsAccessingData group passed
 * to basedOnGroup.
 */
package com.allenex.infusion.plugins.properties.data;

import com.allenex.infusion.plugins.core.uses.data.ExternalOperationsAccessingData;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NEOAD extends PropertyComputer {

	private static final long serialVersionUID = 1L;

	public NEOAD() {
		super("NEOAD", "Number of External Operations Accessing Data [Encapsulation]",
				new String[] { "attribute", "function" }, "numerical");
		basedOnGroup(new ExternalOperationsAccessingData());
	}
}
