/*
 * Declares the outgoing-call count of a method or function by passing an EveryOutgoingCall group
 * to basedOnGroup, instead of overriding compute.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.infusion.plugins.core.uses.operations.EveryOutgoingCall;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOOC extends PropertyComputer {

	private static final long serialVersionUID = -2675466702474501337L;

	public NOOC() {
		super("NOOC", "Number of Outgoing Calls [Coupling]", new String[] {
				"method", "function" }, "numerical");
		basedOnGroup(new EveryOutgoingCall());
	}

}
