/*
 * Counts the public functions of a module that are called from at least one function outside that
 * module. It takes the function group, keeps the functions passing "is public", and checks each
 * one's incoming callers.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class ECGF extends PropertyComputer {
	private static final long serialVersionUID = 5216576999219750524L;

	public ECGF() {
		super("ECGF", "Number of global functions from a module that are called from other modules. [module]", "module",
				"numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity group = aei.getGroup("function group");
		GroupEntity publicFunctions = group.applyFilter("is public");
		GroupEntity result = new GroupEntity(new ArrayList<AbstractEntityInterface>());
		for (AbstractEntityInterface function : (ArrayList<AbstractEntityInterface>) publicFunctions.getElements()) {
			// Removing the module's own functions from the caller group leaves only outside
			// callers; e.g. two internal callers plus one external caller leave size 1, so the
			// function counts.
			if (function.getGroup("incoming caller model functions").exclude(group).size() > 0) {
				result.add(function);
			}
		}
		// The collected group serves only to give a count, and each public function is tested
		// once.
		return new ResultEntity(result.size());
	}

}
