/*
 * Keeps the entries of a function or method's outgoing called model operations that pass "is
 * function", beside the object-method builder that filters the same group for methods.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OutgoingCalledModelFunctions extends GroupBuilder {

	
	private static final long serialVersionUID = -6241135572041127548L;

	public OutgoingCalledModelFunctions() {

		super("outgoing called model functions", "distinct called model functions", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("outgoing called model operations").applyFilter("is function").getElements();

	}

}
