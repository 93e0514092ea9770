/*
 * Reports how many statements an operation's body holds, as a numerical size property for methods
 * and functions.
 */
package com.allenex.infusion.plugins.core.properties.operations;

import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOS extends PropertyComputer {

	private static final long serialVersionUID = 3165928418432309381L;

	public NOS() {
		super("NOS", "Number of Statements [size]", new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Entities that are not Functions get null, and functions without a body get 0.0.
		if (!(aei instanceof Function))
			return null;
		FunctionBody body = ((Function) aei).getBody();
		if (body == null)
			return new ResultEntity(0.0);
		// The double cast through Object compiles however FunctionBody and Body are related. A
		// body that is not a Body throws ClassCastException.
		return new ResultEntity(((Body) (Object) body).getNumberOfStatements());
	}
}
