/*
 * Exposes an operation's return type as an entity-valued property, read directly from the Function
 * model.
 */
package com.allenex.infusion.plugins.core.properties.operations;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class ReturnType extends PropertyComputer {

	private static final long serialVersionUID = -3281013503993473277L;

	public ReturnType() {
		super("return type", "The return type of an operation", new String[] { "method", "function" }, "entity");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The argument must be a Function; any other entity makes the cast throw
		// ClassCastException.
		return new ResultEntity(((Function) aei).getReturnType());
	}
}
