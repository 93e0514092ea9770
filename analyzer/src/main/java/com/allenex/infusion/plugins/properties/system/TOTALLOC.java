/*
 * Totals the lines of code of a system, subsystem or package by summing FileLOC over its file
 * group. The sum's value is taken out of the aggregate result and wrapped again in a new
 * ResultEntity.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class TOTALLOC extends PropertyComputer {

	public TOTALLOC()
	{
		super("TOTALLOC", "Total number of lines of code", new String[] {"system", "subsystem", "package"}, "numerical");

	}

	private static final long serialVersionUID = -5708906857128984494L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {

		ResultEntity aggregate = aei.getGroup("file group").getProperty("FileLOC").aggregate("sum");
		
		// The cast to Object picks the constructor overload that takes an Object.
		return new ResultEntity((Object) aggregate.getValue());
	}

}
