package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Outgoing Coupling Intensity for an Operation [Coupling]
 * 
 * Computes the number of immediate called operations, excluding internal ones
 */
public class OCIO extends PropertyComputer {

	private static final long serialVersionUID = -4598568286487078909L;

	public OCIO() {
		super("OCIO", "Outgoing Coupling Intensity for an Operation [Coupling]",
				new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Operations in "internal operations called" are removed before counting. Example: 4
		// called, 1 internal, gives 3.
		return new ResultEntity(aei
				.getGroup("outgoing called model operations").exclude(
						aei.getGroup("internal operations called")).size());
	}

}
