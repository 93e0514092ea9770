/*
 * Flags a method or function as a Blob Operation by comparing its metrics against named
 * thresholds. Procedural entities use the "_C" threshold keys and all others use the
 * object-oriented keys. applyFilterImpl first runs checkGeneralConditions, which tests size,
 * cyclomatic complexity, nesting depth and parameter count. Only after that passes does it test
 * accessed variables (NOAV) and comment lines (LOCOMM). The first test that fails returns false.
 */
package com.allenex.infusion.plugins.bloboperation;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class BlobOperation extends FilteringRule {
	
	private static final long serialVersionUID = -7658440893366872348L;

	public BlobOperation() {
		super(new Descriptor("Blob Operation", "An operation detected to be a Blob Operation", 
				new String[] { "method", "function" }));
	}
	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface aei) {
		if (!checkGeneralConditions(aei)) {
			return false;
		}
		
		double threshold;
		if (aei.satisfiesCondition("is procedural")) {
			threshold = Threshold.getThreshold("NOAV_NOF_HIGH_C");
		} else {
			threshold = Threshold.getThreshold("NOAV_NOM_HIGH");
		}
		
		// NOAV must reach the chosen threshold: a value equal to it passes, and one below it
		// rejects the entity.
		if (aei.getNumericalPropertyAsDouble("NOAV") < threshold) {
			return false;
		}
		
		// The entity also needs at least Threshold.FEW comment lines. Too few rejects it even when
		// every metric above is high.
		if (aei.getNumericalPropertyAsDouble("LOCOMM") < Threshold.FEW) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Shared size and complexity gate, protected so a subclass can reuse or replace it. LOC must
	 * strictly exceed half of threshold1, which is the product of two thresholds, while CYCLO and
	 * MAXNESTING only need to reach theirs. For example, with thresholds of 30 and 4, threshold1
	 * is 120 and LOC must be above 60.
	 */
	protected boolean checkGeneralConditions(AbstractEntityInterface aei) {
		boolean isProc = aei.satisfiesCondition("is procedural");
		double threshold1;
		
		if (isProc) {
			threshold1  = Threshold.getThreshold("LOC_VERYHIGH_C") * Threshold.getThreshold("NOGF_NOMOD_HIGH_C");
		} else {
			threshold1 = Threshold.getThreshold("LOC_VERYHIGH") * Threshold.getThreshold("NOM_NOC_HIGH");
		}
		
		double threshold2;
		if (isProc) {
			threshold2 = Threshold.getThreshold("CYCLO_NOF_HIGH_C");
		} else {
			threshold2 = Threshold.getThreshold("CYCLO_NOM_HIGH");
		}
		
		if (aei.getNumericalPropertyAsDouble("LOC") <= 0.5 * threshold1) {
			return false;
		}
		
		if (aei.getNumericalPropertyAsDouble("CYCLO") < threshold2) {
			return false;
		}
		
		if (aei.getNumericalPropertyAsDouble("MAXNESTING") < Threshold.DEEP) {
			return false;
		}
		
		// Procedural entities skip the parameter test. Object-oriented ones need NOPAR at or above
		// the NOPAR_AVG threshold, otherwise the gate fails.
		boolean couldBePlural;
		if (isProc) {
			couldBePlural = true;
		} else {
			couldBePlural = aei.getNumericalPropertyAsDouble("NOPAR") >= Threshold.getThreshold("NOPAR_AVG");
		}
		if (!couldBePlural) {
			return false;
		}
		
		return true;
	}
}
