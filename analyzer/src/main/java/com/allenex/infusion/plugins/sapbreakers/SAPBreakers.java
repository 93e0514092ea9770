/*
 * Decides whether a subsystem breaks the stable abstraction principle. It combines the share of
 * abstract classes with the subsystem's IF property. Only classes that are not data structures,
 * typedefs or enums count. A subsystem with fewer than Threshold.MANY such classes is never
 * flagged.
 */
package com.allenex.infusion.plugins.sapbreakers;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class SAPBreakers extends FilteringRule {
	private static final long serialVersionUID = 3883200000473016537L;

	public SAPBreakers() {
		super(new Descriptor("SAP Breakers", "Subsystem that breaks the stable abstraction principle", "subsystem"));

	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		double abstactRatio;
		double IF;
		// get all classes
		GroupEntity classes = aei.getGroup("package group").getGroup("class group");

		classes = classes.applyFilter("not is data structure").applyFilter("not is typedef").applyFilter("not is enum");

		if (classes.size() < Threshold.MANY) {
			return false;
		}

		// real abstract ratio
		abstactRatio = ((double) classes.applyFilter("is abstract").size()) / classes.size();

		// only ratios outside the middle band can break the principle
		if (abstactRatio <= Threshold.ONE_QUARTER || abstactRatio >= Threshold.THREE_QUARTERS) {
			// IF is read only when the ratio already lies outside the middle band, since neither
			// zone can match inside it.
			IF = aei.getNumericalPropertyAsDouble("IF");

			// Each zone pairs one end of the ratio with the matching end of IF: a low ratio with
			// IF strictly below ONE_QUARTER, or a high ratio with IF at or above THREE_QUARTERS. A
			// low ratio with a high IF, or the reverse, yields false.
			boolean zoneOfPain = abstactRatio <= Threshold.ONE_QUARTER && IF < Threshold.ONE_QUARTER;
			boolean zoneOfUselessness = abstactRatio >= Threshold.THREE_QUARTERS && IF >= Threshold.THREE_QUARTERS;

			if (zoneOfPain || zoneOfUselessness) { return true; }
		}

		return false;
	}

}
