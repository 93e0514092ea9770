/*
 * Builds one score for a module by adding four module-level severities to six function-level
 * severities gathered from the module's function group. The module-level values are added as they
 * are. The function-level values are first summed over all functions. Each non-zero sum is then
 * divided by the size of a filtered subgroup and by 4 before it is added.
 */
package com.allenex.infusion.plugins.properties.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class CRIX extends PropertyComputer {
	public CRIX() {
		super("CRIX", "", "module", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		double result = 0.0;
		// The function group is read once and used twice: for the summing loop and for the
		// filtered subgroups that serve as divisors.
		GroupEntity functionGroup = aei.contains("function group");
		double blobSeverity = aei.getNumericalPropertyAsDouble("Severity Blob Module");
		double godSeverity = aei.getNumericalPropertyAsDouble("Severity God Module");

		// The four module-level severities count at full weight.
		result = result + (blobSeverity + aei.getNumericalPropertyAsDouble("Severity Data Module")
				+ aei.getNumericalPropertyAsDouble("Severity Schizophrenic Module") + godSeverity);

		// The accumulators start at zero, so a module whose function group is empty adds nothing
		// beyond the module-level part.
		double encapsulationBreakerSeverity = 0;
		double blobOperationSeverity = 0;
		double intensiveCouplingSeverity = 0;
		double shotgunSurgerySeverity = 0;
		double dataClumpsSeverity = 0;
		double externalDuplicationSeverity = 0;

		// Each function adds its own six severities to the running sums in a single pass over the
		// group.
		for (AbstractEntityInterface aei1 : (ArrayList<AbstractEntityInterface>) functionGroup.getElements()) {
			encapsulationBreakerSeverity += aei1.getNumericalPropertyAsDouble("Severity Encapsulation Breaker");
			blobOperationSeverity += aei1.getNumericalPropertyAsDouble("Severity Blob Operation");
			intensiveCouplingSeverity += aei1.getNumericalPropertyAsDouble("Severity Intensive Coupling");
			shotgunSurgerySeverity += aei1.getNumericalPropertyAsDouble("Severity Shotgun Surgery");
			dataClumpsSeverity += aei1.getNumericalPropertyAsDouble("Severity Data Clumps");
			externalDuplicationSeverity += aei1.getNumericalPropertyAsDouble("Severity External Duplication");
		}

		// each function-level severity sum is averaged over its affected functions and weighted by 1/4
		if (encapsulationBreakerSeverity > 0)
			result += encapsulationBreakerSeverity / functionGroup.applyFilter("Feature Envy").size() / 4.0;
		// Worked example: Blob Operation severities summing to 6.0, with 3 functions passing the
		// "Blob Operation" filter, add 6.0 / 3 / 4 = 0.5.
		if (blobOperationSeverity > 0)
			result += blobOperationSeverity / functionGroup.applyFilter("Blob Operation").size() / 4.0;
		if (intensiveCouplingSeverity > 0)
			result += intensiveCouplingSeverity / functionGroup.applyFilter("Intensive Coupling").size() / 4.0;
		if (shotgunSurgerySeverity > 0)
			result += shotgunSurgerySeverity / functionGroup.applyFilter("Shotgun Surgery").size() / 4.0;
		if (dataClumpsSeverity > 0)
			result += dataClumpsSeverity / functionGroup.applyFilter("Data Clumps").size() / 4.0;
		if (externalDuplicationSeverity > 0)
			result += externalDuplicationSeverity / functionGroup.applyFilter("External Duplication").size() / 4.0;

		// The result is the plain sum with no upper cap, so it grows with the number and severity
		// of the findings.
		return new ResultEntity(result);
	}
}
