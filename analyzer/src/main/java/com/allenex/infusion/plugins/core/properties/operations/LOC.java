/*
 * Counts an operation's lines by splitting its sourcecode property at every line ending.
 */
package com.allenex.infusion.plugins.core.properties.operations;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LOC extends PropertyComputer {

	private static final long serialVersionUID = 99495672020090273L;

	public LOC() {
		super("LOC", "Lines of Code [Complexity]", new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		if (!(aei instanceof Function))
			return null;
		// A function with no body reports 0.0 without reading its source code.
		if (((Function) aei).getBody() == null)
			return new ResultEntity(0.0);
		// Splitting on CRLF, CR or LF counts mixed endings the same way, so a\nb\r\nc gives 3.
		// String.split drops trailing empty pieces, so a final newline adds nothing, and an empty
		// string still counts 1.
		return new ResultEntity(aei.getStringProperty("sourcecode").split("\r\n|\r|\n").length);
	}
}
