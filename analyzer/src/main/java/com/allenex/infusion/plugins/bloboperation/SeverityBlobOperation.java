/*
 * Computes a numerical severity for a method or function flagged as Blob Operation, and 0.0 for
 * any entity not flagged. SeverityMap grades LOC, CYCLO, MAXNESTING and NOAV under object-oriented
 * or procedural keys. The grades are averaged with complexity and nesting counted twice. Methods
 * use the object-oriented keys unless the model repository reports the model as procedural for the
 * configured alpha, which yields 0.0; other entities use the procedural keys.
 */
package com.allenex.infusion.plugins.bloboperation;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.model.meta.activator.Activator;

public class SeverityBlobOperation extends PropertyComputer {

	private static final long serialVersionUID = -4965956913378946129L;

	public SeverityBlobOperation() {
		super("Severity Blob Operation", "Severity of Blob operation [severity]",
				new String[] { "method", "function" }, "numerical");
	}

	/**
	 * The weighted sum uses six weights and integer division, so the result truncates. For
	 * example, grades 5, 4, 3 and 2 give (5+4+4+3+3+2)/6 = 21/6 = 3.
	 */
	private int checkObjectOrientedCode(AbstractEntityInterface aei) {
		int grade1 = SeverityMap.getInstance().getGrade("LOC_OO", aei.getNumericalPropertyAsDouble("LOC"));
		int grade2 = SeverityMap.getInstance().getGrade("CYCLO_OO", aei.getNumericalPropertyAsDouble("CYCLO"));
		int grade3 = SeverityMap.getInstance().getGrade("MAXNESTING", aei.getNumericalPropertyAsDouble("MAXNESTING"));
		int grade4 = SeverityMap.getInstance().getGrade("NOAV_OO", aei.getNumericalPropertyAsDouble("NOAV"));
		return (grade1 + grade2 + grade2 + grade3 + grade3 + grade4) / 6;
	}

	/**
	 * Same weighting with procedural keys. Although the return type is double, the sum is an int,
	 * so the division by 6 truncates before widening: a sum of 21 gives 3.0, not 3.5.
	 */
	private double checkProcedural(AbstractEntityInterface aei) {
		int grade1 = SeverityMap.getInstance().getGrade("LOC_PROC", aei.getNumericalPropertyAsDouble("LOC"));
		int grade2 = SeverityMap.getInstance().getGrade("CYCLO_PROC", aei.getNumericalPropertyAsDouble("CYCLO"));
		int grade3 = SeverityMap.getInstance().getGrade("MAXNESTING", aei.getNumericalPropertyAsDouble("MAXNESTING"));
		int grade4 = SeverityMap.getInstance().getGrade("NOAV_PROC", aei.getNumericalPropertyAsDouble("NOAV"));
		return (grade1 + grade2 + grade2 + grade3 + grade3 + grade4) / 6;
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (!aei.getBooleanProperty("Blob Operation")) {
			return new ResultEntity(0.0);
		}

		if (aei.hasEntityType("method")) {
			// The qualityModelAlpha preference, with 0.0 as the fallback argument, decides whether
			// the repository treats the model as procedural. For a procedural model, methods get
			// severity 0.0.
			double qualityModelAlpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha",
					0.0);
			if (DefaultModelRepository.getModelRepository().isProcedural(qualityModelAlpha)) {
				return new ResultEntity(0.0);
			}

			return new ResultEntity(checkObjectOrientedCode(aei));
		} else {
			return new ResultEntity(checkProcedural(aei));
		}
	}
}
