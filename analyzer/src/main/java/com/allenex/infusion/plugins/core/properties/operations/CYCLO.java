/*
 * Reports an operation's cyclomatic number as a numerical property, read from the body model
 * attached to the function.
 */
package com.allenex.infusion.plugins.core.properties.operations;

import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class CYCLO extends PropertyComputer {

	private static final long serialVersionUID = -4201154604549418956L;

	public CYCLO() {
		super("CYCLO", "McCabe's Cyclomatic Number [Complexity]", new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		Function function = (Function) aei;
		FunctionBody body = function.getBody();
		// A function with no body reports 0.0 instead of a cyclomatic number.
		if (body == null)
			return new ResultEntity(0.0);
		// Casting through Object lets the compiler accept the cast from FunctionBody to Body. At
		// run time the body must really be a Body, or the cast throws ClassCastException.
		return new ResultEntity(((Body) (Object) body).getCyclomaticNumber());
	}
}
