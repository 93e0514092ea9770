/*
 * Classifies a module as God Module only if three tests all hold, checked in order and returning
 * false at the first one that fails: WOC at or above the very-high threshold, TMC strictly below
 * one third, and ATFD strictly above MANY.
 */
package com.allenex.commons.plugins.godmodule;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Classifier that detects the code smell God Module.
 * */
public class GodModule extends FilteringRule {
	private static final long serialVersionUID = 4327143683276069243L;

	public GodModule() {
		super(
				new Descriptor(
						"God Module",
						"Module that centralizes to much complexity, use directly variables from other modules (instead of services) and is non-cohesive",
						"module"));

	}

	protected boolean applyFilterImpl(AbstractEntityInterface tipEntity) {
		double woc = tipEntity.getNumericalPropertyAsDouble("WOC");
		if (woc < Threshold.getThreshold("WOC_VERYHIGH_C")) {
			return false;
		}
		double tmc = tipEntity.getNumericalPropertyAsDouble("TMC");
		// A TMC value exactly equal to one third already fails, and the same holds for an ATFD
		// value exactly equal to MANY at the next check.
		if (tmc >= Threshold.ONE_THIRD) {
			return false;
		}
		double atfd = tipEntity.getNumericalPropertyAsDouble("ATFD");
		if (atfd <= Threshold.MANY) {
			return false;
		}
		return true;
	}
}
