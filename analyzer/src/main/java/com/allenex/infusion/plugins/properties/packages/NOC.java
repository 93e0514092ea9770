/*
 * Counts the model classes of a package or subsystem by filtering its class group with "is model".
 * Classes the filter rejects are not counted, and the size of the filtered group is the returned
 * value.
 */
package com.allenex.infusion.plugins.properties.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOC extends PropertyComputer{

	public NOC()
	{
		super("NOC", "Number of Classes [Complexity]", new String[] {"package", "subsystem"}, "numerical");
	}

	
	private static final long serialVersionUID = -366600067269836796L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("class group").applyFilter("is model").size());
	}

}
