/*
 * Keeps only the entries of a function or method's accessed model capsule data that pass "is
 * variable", leaving attributes to the two attribute builders that filter the same group.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AccessedModelVariables extends GroupBuilder {

	
	private static final long serialVersionUID = 6153269779697036146L;

	public AccessedModelVariables() {

		super("accessed model variables", "distinct model variables accessed", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("accessed model capsule data").applyFilter("is variable").getElements();

	}

}
