package com.allenex.infusion.plugins;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Returns the non-nested model classes that do not have any inheritance relationship with a model class, plus all
 * non-nested model interfaces.
 */

public class StandaloneClassGroup extends GroupBuilder {

	private static final long serialVersionUID = -157541221398165297L;

	public StandaloneClassGroup() {
		super("standalone class group", "", new String[] { "system", "package", "subsystem" });
	}

	public @SuppressWarnings("unchecked")
	ArrayList buildGroup(AbstractEntityInterface aei) {

		ArrayList rawResults = new ArrayList();

		// Only model classes are examined, and each one takes the first branch it matches.
		for (AbstractEntityInterface aei1 : (ArrayList<AbstractEntityInterface>) aei.getGroup("class group")
				.applyFilter("is model").getElements()) {
			// The order of the checks matters. Nested types are dropped first, even interfaces.
			// Interfaces are kept before the inheritance test, so they stay even when they have
			// base or derived model classes.
			if (aei1.satisfiesCondition("is nested")) {
				// Nested classes are not taken into account.
			} else if (aei1.satisfiesCondition("is interface")) {
				// Interfaces are added
				rawResults.add(aei1);
			} else if (aei1.getGroup("all base model classes").size() > 0
					|| aei1.getGroup("all derived model classes").size() != 0) {
				// Classes with outgoing or ingoing inheritance links are not taken into account.
			} else {
				// What reaches here is a non-nested, non-interface class with no base or derived
				// model classes.
				rawResults.add(aei1);
			}
		}

		return rawResults;

	}

}
