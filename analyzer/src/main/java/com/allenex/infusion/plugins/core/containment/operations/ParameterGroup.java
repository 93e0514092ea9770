/*
 * Builds the "parameter group" for methods and functions from the operation's declared parameter
 * list.
 */
package com.allenex.infusion.plugins.core.containment.operations;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ParameterGroup extends GroupBuilder {

	private static final long serialVersionUID = 8397639233109919393L;

	public ParameterGroup() {
		super("parameter group",
				"all parameters of an operation",
				new String[] { "method", "function" });
	}

	public ArrayList buildGroup(AbstractEntityInterface o) {
		// The cast has no type check, so a non-Function argument throws ClassCastException.
		Function method = (Function)o;
		return method.getParameterList();
	}

}
