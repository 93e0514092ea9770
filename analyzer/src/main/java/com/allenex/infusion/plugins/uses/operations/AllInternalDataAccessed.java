/*
 * Gathers the internal data an operation accesses directly or through any chain of internal
 * operations it calls. It uses a depth-first walk that shares one result group and one visited
 * group across the recursion.
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllInternalDataAccessed extends GroupBuilder {

	
	private static final long serialVersionUID = 1296857524179315331L;

	public AllInternalDataAccessed() {

		super("all internal data accessed", "", new String[] { "method", "function" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		GroupEntity visited = new GroupEntity(new ArrayList());

		GroupEntity result = new GroupEntity(new ArrayList());

		getDataAccessDeep(aei, result, visited);

		return result.distinct().getElements();

	}



	private void getDataAccessDeep(AbstractEntityInterface aei, GroupEntity result, GroupEntity visited) {

		visited.add(aei);

		result.addAll(aei.uses("internal data accessed"));

		// Operations already visited are excluded so call cycles end. The exclusion is taken once
		// per loop, so a callee reached through an earlier sibling can be walked twice, and the
		// distinct in buildGroup drops the repeats.
		for (AbstractEntityInterface calledOperation : (ArrayList<AbstractEntityInterface>) aei.getGroup("internal operations called")

		.exclude(visited).getElements()) {

			getDataAccessDeep(calledOperation, result, visited);

		}

	}

}
