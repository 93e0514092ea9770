package com.allenex.infusion.plugins.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * @description: hierarchy ignorer. Finds classes that inherit behaviour but
 *               they don't mind if they are overriden. They don't mind in other
 *               words (IGNORE) if their behaviour is overriden.
 */

public class HierarchyIgnorer extends FilteringRule {
	private static final long serialVersionUID = -8684722390920535132L;

	public HierarchyIgnorer() {
		super(new Descriptor("hierarchy ignorer", "class"));
	}

	/**
	 * Matches only non-abstract classes with DIT above zero whose overridden-base and
	 * overriding-derived method groups are both empty.
	 */
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		if (aei.getBooleanProperty("is abstract")) {
			return false;
		}

		double ditvalue = aei.getNumericalPropertyAsDouble("DIT");

		// there should exist at least one inheritance level
		if (ditvalue <= 0) {
			return false;
		}

		GroupEntity base_methods = aei.getGroup("all base overridden methods");
		GroupEntity derived_methods = aei
				.getGroup("all derived overriding methods");

		// A single overriding relation in either direction is enough to exclude the class.
		if ((base_methods.size() + derived_methods.size()) > 0) {
			return false;
		}

		return true;
	}
}
