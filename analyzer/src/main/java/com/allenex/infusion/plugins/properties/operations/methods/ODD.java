/*
 * Counts the model operations a method calls that the IsDelegator filter accepts as delegators.
 * That count of outgoing calls to delegators is returned as the method's numerical value.
 */
package com.allenex.infusion.plugins.properties.operations.methods;

import com.allenex.infusion.plugins.filters.methods.IsDelegator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class ODD extends PropertyComputer{

	public ODD()
	{
		super("ODD", "Outgoing Dependency on Delegators [coupling]","method", "numerical");
	 
	}

	private static final long serialVersionUID = 7882488340962520821L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("outgoing called model operations").applyFilter(new IsDelegator()).size());
		 
	}

}
