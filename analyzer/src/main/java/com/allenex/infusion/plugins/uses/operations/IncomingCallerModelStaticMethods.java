/*
 * Filters the incoming caller model operations to entries passing "is method" and then "is
 * static". Lookups by other builders use the name "incoming caller model static operations", not
 * the description text.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingCallerModelStaticMethods extends GroupBuilder {

	
	private static final long serialVersionUID = 3651633873603063572L;

	public IncomingCallerModelStaticMethods() {

		super("incoming caller model static operations", "incoming caller model static methods", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("incoming caller model operations").applyFilter("is method").applyFilter("is static").getElements();

	}

}
