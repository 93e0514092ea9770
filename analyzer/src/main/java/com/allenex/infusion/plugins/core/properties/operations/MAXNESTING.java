/*
 * Reports the deepest nesting level of instructions in an operation's body as a numerical
 * property.
 */
package com.allenex.infusion.plugins.core.properties.operations;

import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class MAXNESTING extends PropertyComputer {

	private static final long serialVersionUID = 5078045481713903524L;

	public MAXNESTING() {
		super("MAXNESTING", "Maximum Nesting Level of Instructions[Complexity]", new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Entities that are not Functions yield null. Functions without a body yield 0.0, so only
		// a body that exists is asked for its nesting level.
		if (!(aei instanceof Function))
			return null;
		FunctionBody body = ((Function) aei).getBody();
		if (body == null)
			return new ResultEntity(0.0);
		// Casting through Object lets FunctionBody be cast to Body. The body must be a Body at run
		// time, or the cast throws ClassCastException.
		return new ResultEntity(((Body) (Object) body).getMaxNestingLevel());
	}
}
