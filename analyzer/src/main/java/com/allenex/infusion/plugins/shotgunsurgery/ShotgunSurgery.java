/*
 * Flags a method or function as Shotgun Surgery only when it passes every check in turn. It must
 * not be a constructor or destructor, must exceed a line-count threshold and must reach set
 * complexity and nesting levels. Its ICIO, ICDO and OCIO values must also meet bounds based on
 * SMemCap. The first failing check returns false.
 */
package com.allenex.infusion.plugins.shotgunsurgery;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Shotgun Surgery design problem, applied on Functions/Methods.
 */
public class ShotgunSurgery extends FilteringRule {
	private static final long serialVersionUID = -2167692182277195252L;

	/**
	 * Shotgun surgery introductory constructor.
	 */
	public ShotgunSurgery() {
		super(new Descriptor("Shotgun Surgery",
				"Operation that is invoked by many operations belonging to many different capsules", new String[] {
						"method", "function" }));
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		if (aei.satisfiesCondition("is constructor") || aei.satisfiesCondition("is destructor")) { return false; }
		double locTh;
		if (aei.satisfiesCondition("is procedural")) {
			locTh = Threshold.getThreshold("LOC_NOF_HIGH");
		}
		else {
			locTh = Threshold.getThreshold("LOC_NOM_HIGH");
		}
		// The LOC bound is exclusive: a method whose LOC equals the chosen threshold is rejected.
		if (aei.getNumericalPropertyAsDouble("LOC") <= locTh) { return false; }

		if (aei.getNumericalPropertyAsDouble("CYCLO") < Threshold.MANY) { return false; }

		if (aei.getNumericalPropertyAsDouble("MAXNESTING") <= Threshold.SHALLOW) { return false; }

		// These three checks are written as negations, so a NaN metric fails them. ICIO needs at
		// least twice SMemCap, ICDO strictly more than SMemCap, and OCIO at least SMemCap.
		if (!(aei.getNumericalPropertyAsDouble("ICIO") >= 2.0 * Threshold.SMemCap)) { return false; }

		if (!(aei.getNumericalPropertyAsDouble("ICDO") > Threshold.SMemCap)) { return false; }

		if (!(aei.getNumericalPropertyAsDouble("OCIO") >= Threshold.SMemCap)) { return false; }

		return true;
	}
}
