/*
 * Measures how much a class overrides its bases: overridden base methods divided by the class's
 * own non-private regular methods.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class BOVR extends PropertyComputer {

	private static final long serialVersionUID = -726331322545564488L;

	public BOVR() {
		super("BOVR", "Base Class Overridding Ratio [Inheritance]", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		GroupEntity bases = entity.getGroup("base model classes");
		GroupEntity baseMethods = bases.getGroup("regular methods");

		// Only overridden methods that are regular methods of the "base model classes" group are
		// counted.
		double numberOfOverriddenMethods = entity.uses("base overridden methods").intersect(baseMethods).size();
		double nonPrivateMethods = entity.getGroup("regular methods").applyFilter("not is private").size();

		// With no non-private methods the ratio defaults to 1. Example: 2 overrides among 8
		// non-private methods give 0.25.
		double ratio = nonPrivateMethods > 0 ? (numberOfOverriddenMethods / nonPrivateMethods) : 1;
		return new ResultEntity(ratio);
	}
}
