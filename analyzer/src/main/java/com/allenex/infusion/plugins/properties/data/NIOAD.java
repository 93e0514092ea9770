/*
 * Declares a numerical property for attributes and functions with no compute override. Its value
 * is left to PropertyComputer and the InternalOperationsAccessingData group registered through
 * basedOnGroup.
 */
package com.allenex.infusion.plugins.properties.data;

import com.allenex.infusion.plugins.uses.data.InternalOperationsAccessingData;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NIOAD extends PropertyComputer {

	private static final long serialVersionUID = 1L;

	public NIOAD() {
		super("NIOAD", "Number of Internal Operations Accessing Data [Cohesion]", new String[] { "attribute", "function" }, "numerical");
		basedOnGroup(new InternalOperationsAccessingData());
	}

}
