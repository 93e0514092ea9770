/*
 * Filters the incoming caller model operations to entries passing "is method" and then "is object
 * member". Other builders look this group up by the first constructor string, "incoming caller
 * model object operations", not by the description.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingCallerModelObjectMethods extends GroupBuilder {

	
	private static final long serialVersionUID = 3651633873603063572L;

	public IncomingCallerModelObjectMethods() {

		super("incoming caller model object operations", "incoming caller model object methods", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("incoming caller model operations").applyFilter("is method").applyFilter("is object member").getElements();

	}

}
