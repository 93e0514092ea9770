/*
 * Shared logic for the quality index properties that subclasses name. The name serves as both
 * property name and description. compute reads a precomputed property made by appending JAVA, C or
 * CPP to that name. For other repositories a nonzero alpha blends the C and C++ values, except for
 * "Inheritance", which always keeps the C++ value.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.model.meta.activator.Activator;

public class QualityIndexPropertyComputer extends PropertyComputer
{

	public QualityIndexPropertyComputer(String name)
	{
		super(name, name,
				new String[] { "system", "subsystem", "package", "file", "class", "module", "method", "function" },
				"numerical");
		// The name is kept so compute can build the suffixed property keys.
		this.name = name;
	}

	private final String name;

	private static final long serialVersionUID = -5708906857128984494L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei)
	{

		if (DefaultModelRepository.getModelRepository().isJava())
			return new ResultEntity(aei.getNumericalPropertyAsDouble(name + "JAVA"));
		else if (DefaultModelRepository.getModelRepository().isC())
			return new ResultEntity(aei.getNumericalPropertyAsDouble(name + "C"));
		else
		{
			// Alpha is read only here, since the Java and C branches never need it. It defaults to
			// 0.0.
			double alpha = Activator.getDefault().getPreferenceStore()
					.getDouble("qualityModelAlpha", 0.0);
			if (alpha == 0.0)
				return new ResultEntity(aei.getNumericalPropertyAsDouble(name + "CPP"));
			else if (name.equals("Inheritance"))
				return new ResultEntity(aei.getNumericalPropertyAsDouble(name + "CPP"));
			else
				return new ResultEntity(alpha * aei.getNumericalPropertyAsDouble(name + "C") + (1 - alpha)
						* aei.getNumericalPropertyAsDouble(name + "CPP"));
		}

	}
}
