/*
 * Returns the weighted quality deficit index of an entity, from system down to function, by
 * reading a precomputed property with a language suffix. Java and C repositories read their own
 * variant. Other repositories use the C++ value, mixed with the C value when alpha is nonzero.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.model.meta.activator.Activator;

public class WeightedQualityIndex extends PropertyComputer
{

	public WeightedQualityIndex()
	{
		super("Weighted Quality Deficit Index", "Weighted Quality Index",
				new String[] { "system", "subsystem", "package", "module", "class", "method", "file", "function" },
				"numerical");

	}

	private static final long serialVersionUID = -5708906857128984494L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei)
	{

		// Alpha comes from preferences with a default of 0.0. The Java and C branches ignore it.
		double alpha = Activator.getDefault().getPreferenceStore()
				.getDouble("qualityModelAlpha", 0.0);

		if (DefaultModelRepository.getModelRepository().isJava())
			return new ResultEntity(aei.getNumericalPropertyAsDouble("Weighted Quality Deficit IndexJAVA"));
		else if (DefaultModelRepository.getModelRepository().isC())
			return new ResultEntity(aei.getNumericalPropertyAsDouble("Weighted Quality Deficit IndexC"));
		else
		{
			// An alpha of 0 gives the pure C++ value. Otherwise, for example, alpha 0.2 with C 10
			// and C++ 5 gives 0.2*10 + 0.8*5 = 6.
			if (alpha == 0.0)
				return new ResultEntity(aei.getNumericalPropertyAsDouble("Weighted Quality Deficit IndexCPP"));
			else
				return new ResultEntity(alpha * aei.getNumericalPropertyAsDouble("Weighted Quality Deficit IndexC") + (1.0 - alpha)
						* aei.getNumericalPropertyAsDouble("Weighted Quality Deficit IndexCPP"));
		}

	}

}
