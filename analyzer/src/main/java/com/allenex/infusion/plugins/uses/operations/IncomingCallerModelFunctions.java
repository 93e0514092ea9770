/*
 * Narrows the incoming caller model operations of a function or method to those passing "is
 * function", the companion of the object-method and static-method builders that split the same
 * group.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingCallerModelFunctions extends GroupBuilder {

	
	private static final long serialVersionUID = 3651633873603063572L;

	public IncomingCallerModelFunctions() {

		super("incoming caller model functions", "incoming caller model functions", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("incoming caller model operations").applyFilter("is function").getElements();

	}

}
