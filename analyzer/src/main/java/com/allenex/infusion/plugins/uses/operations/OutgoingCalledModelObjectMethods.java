/*
 * Filters the outgoing called model operations of a function or method to entries passing "is
 * method" and then "is object member", so functions and entities failing the member check drop
 * out.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OutgoingCalledModelObjectMethods extends GroupBuilder {

	
	private static final long serialVersionUID = -6241135572041127548L;

	public OutgoingCalledModelObjectMethods() {

		super("outgoing called model object methods", "distinct called model object methods", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("outgoing called model operations").applyFilter("is method").applyFilter("is object member").getElements();

	}

}
