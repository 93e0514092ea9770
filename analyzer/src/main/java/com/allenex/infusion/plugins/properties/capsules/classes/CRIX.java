/*
 * Combines design-flaw severities of a class and its regular methods into one quality score. The
 * score is 0 when the configured quality model is procedural. Class-level severities add at full
 * weight, and two inheritance-related ones at half weight. Each method-level flaw adds its
 * severity sum divided by the number of methods with that flaw, then by four.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.model.meta.activator.Activator;

import java.util.ArrayList;

public class CRIX extends PropertyComputer {

	public CRIX() {
		super("CRIX", "", "class", "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		double quality = 0;

		// The preference "qualityModelAlpha", defaulting to 0.0, selects the model that the
		// repository tests for being procedural.
		double qualityModel = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0.0);
		if (DefaultModelRepository.getModelRepository().isProcedural(qualityModel))
			return new ResultEntity(0.0);

		GroupEntity methods = entity.contains("regular methods");
		double severitySum = 0;

		// Blob, Data, Schizophrenic and God Class severities are added unweighted.
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity Blob Class");
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity Data Class");
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity Schizophrenic Class");
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity God Class");

		quality = quality + severitySum;

		severitySum = 0;
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity Tradition Breaker");
		severitySum = severitySum + entity.getNumericalPropertyAsDouble("Severity Refused Parent Bequest");
		// Tradition Breaker and Refused Parent Bequest count half: severities 2 and 4 add 3.
		quality = quality + 0.5 * severitySum;

		double featureEnvySum = 0;
		double blobOperationSum = 0;
		double intensiveCouplingSum = 0;
		double shotgunSurgerySum = 0;
		double dataClumpsSum = 0;
		double externalDuplicationSum = 0;
		double siblingDuplicationSum = 0;

		// One pass collects per-flaw severity sums over all regular methods, whether flagged or
		// not.
		for (AbstractEntityInterface method : methods.getElements()) {
			featureEnvySum = featureEnvySum + method.getNumericalPropertyAsDouble("Severity Feature Envy");
			blobOperationSum = blobOperationSum + method.getNumericalPropertyAsDouble("Severity Blob Operation");
			intensiveCouplingSum = intensiveCouplingSum + method.getNumericalPropertyAsDouble("Severity Intensive Coupling");
			shotgunSurgerySum = shotgunSurgerySum + method.getNumericalPropertyAsDouble("Severity Shotgun Surgery");
			dataClumpsSum = dataClumpsSum + method.getNumericalPropertyAsDouble("Severity Data Clumps");
			externalDuplicationSum = externalDuplicationSum + method.getNumericalPropertyAsDouble("Severity External Duplication");
			siblingDuplicationSum = siblingDuplicationSum + method.getNumericalPropertyAsDouble("Severity Sibling Duplication");
		}

		// Each flaw adds its mean severity over the methods carrying it, divided by four, and a
		// zero sum skips the term. Example: Feature Envy severities 3 and 5 on two flagged methods
		// add (8/2)/4 = 1.
		if (featureEnvySum > 0)
			quality = quality + (featureEnvySum / methods.applyFilter("Feature Envy").size()) / 4;
		if (blobOperationSum > 0)
			quality = quality + (blobOperationSum / methods.applyFilter("Blob Operation").size()) / 4;
		if (intensiveCouplingSum > 0)
			quality = quality + (intensiveCouplingSum / methods.applyFilter("Intensive Coupling").size()) / 4;
		if (shotgunSurgerySum > 0)
			quality = quality + (shotgunSurgerySum / methods.applyFilter("Shotgun Surgery").size()) / 4;
		if (dataClumpsSum > 0)
			quality = quality + (dataClumpsSum / methods.applyFilter("Data Clumps").size()) / 4;
		if (externalDuplicationSum > 0)
			quality = quality + (externalDuplicationSum / methods.applyFilter("External Duplication").size()) / 4;
		if (siblingDuplicationSum > 0)
			quality = quality + (siblingDuplicationSum / methods.applyFilter("Sibling Duplication").size()) / 4;

		return new ResultEntity(quality);
	}
}
