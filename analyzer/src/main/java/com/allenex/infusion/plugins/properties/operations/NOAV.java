package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of Accessed Variables [Coupling]
 * 
 * Computes the number of variables (data) accessed by a method/function.
 */
public class NOAV extends PropertyComputer {

	private static final long serialVersionUID = -3685702616841072039L;

	public NOAV() {
		super("NOAV", "Number of Accessed Variables [Coupling]", new String[] {
				"method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The value is the size of the "accessed data" group. An operation accessing nothing
		// yields 0.
		return new ResultEntity(aei.getGroup("accessed data").size());
	}

}
