/*
 * Flags a class as a Schizophrenic Class when its public method count is very high and its
 * interface splits into at least two disjoint clusters.
 */
package com.allenex.commons.plugins.schizophrenicclass;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class SchizophrenicClass extends FilteringRule {
	private static final long serialVersionUID = -431274143678616051L;

	public SchizophrenicClass() {
		super(new Descriptor("Schizophrenic Class", "class"));
	}

	protected boolean applyFilterImpl(AbstractEntityInterface capsule) {
		// NOPUBM must be strictly above the NOPUBM_VERYHIGH threshold, so a value equal to it is
		// rejected.
		if (capsule.getNumericalPropertyAsDouble("NOPUBM") <= Threshold
				.getThreshold("NOPUBM_VERYHIGH"))
			return false;
		// Overlapping clusters make the count 0, so they never pass this test.
		if (capsule
				.getNumericalPropertyAsInteger("Number Of Schizophrenic Clusters") >= 2)
			return true;
		return false;
	}
}
