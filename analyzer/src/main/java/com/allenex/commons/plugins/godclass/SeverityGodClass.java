/*
 * Computes the numerical "Severity God Class" property for classes, returning 0.0 for any class
 * without the God Class property and otherwise a grade taken from SeverityMap.
 */
package com.allenex.commons.plugins.godclass;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Computes the severity of a God Class. If the entity is not a God Class,
 * returns 0.
 */
public class SeverityGodClass extends PropertyComputer 
{
	private static final long serialVersionUID = -7409663724983606732L;

	public SeverityGodClass() 
	{
		super("Severity God Class", "Severity of God Class [severity]",
				"class", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) 
	{
		if (!aei.getBooleanProperty("God Class")) 
		{
			return new ResultEntity(0.0);
		}

		// Severity depends only on ATFD, graded through the shared SeverityMap, not on WOC or TCC.
		return new ResultEntity(SeverityMap.getInstance().getGrade("ATFD", aei.getNumericalPropertyAsDouble("ATFD")));
	}

}
