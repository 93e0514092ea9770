/*
 * Counts the classes held by a package that pass both the "is model" and "is abstract" filters.
 * The filters are applied in turn to the package's contained class group, and the size of what
 * remains is returned.
 */
package com.allenex.infusion.plugins.properties.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOAC extends PropertyComputer{

	public NOAC()
	{
		super("NOAC", "Number of Abstract Classes [Inheritance]", "package",  "numerical");
	}

	 
	private static final long serialVersionUID = -6267660641832489646L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.contains("class group").applyFilter("is model").applyFilter("is abstract").size());
	}

}
