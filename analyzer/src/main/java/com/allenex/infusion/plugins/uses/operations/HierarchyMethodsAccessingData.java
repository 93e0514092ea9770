/*
 * Reuses the hierarchy caller methods of an operation only when it is not ruled out as an
 * accessor. An operation that contradicts "is accessor" gets the inherited empty group, so callers
 * count as data users only through accessors.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchyMethodsAccessingData extends GroupBuilder {

	
	private static final long serialVersionUID = 2849130497996720097L;

	public HierarchyMethodsAccessingData() {

		super("hierarchy methods accessing data", "", new String[] { "method", "function" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		if (aei.contradictsCondition("is accessor"))

			return this.emptyGroup;

		else

			return aei.getGroup("hierarchy caller methods").getElements();

	}

}
