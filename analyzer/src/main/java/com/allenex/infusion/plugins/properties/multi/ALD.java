/*
 * Counts the distinct local attributes that a method, function, class or module reaches, either
 * directly or through accessor methods. compute starts from the "internal data accessed" group.
 * Each accessor in that group is replaced by the capsule data it touches, so an attribute reached
 * both directly and through an accessor counts once.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Access to Local Data [Cohesion]
 * 
 * Computes the number of data (attributes) from the same class accessed by the
 * method.
 */
public class ALD extends PropertyComputer {

	private static final long serialVersionUID = -2182272263521061398L;

	public ALD() {
		super(
				"ALD",
				"Access to Local Data [Cohesion]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity internalData = aei.getGroup("internal data accessed");

		GroupEntity accessors = internalData.applyFilter("is accessor");

		// With no accessors the group's size is returned as is, with no distinct step. The union
		// below is the only place duplicates are removed.
		if (accessors.size() == 0) {
			return new ResultEntity(internalData.size());
		}

		// Worked example: the internal data is {x, getY} and getY reads y. The exclude step gives
		// {x}, and the union with {y} gives {x, y}, so the result is 2. The accessor itself is
		// never counted.
		GroupEntity accessedData = internalData
				.exclude(accessors)
				.union(accessors.getGroup("accessed model capsule data"))
				.distinct();

		return new ResultEntity(accessedData.size());
	}

}
