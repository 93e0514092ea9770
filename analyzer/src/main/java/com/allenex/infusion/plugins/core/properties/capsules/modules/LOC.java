/*
 * Reports a module's line count as a numerical property by reading the total stored on the Module
 * entity.
 */
package com.allenex.infusion.plugins.core.properties.capsules.modules;

import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class LOC extends PropertyComputer {

	private static final long serialVersionUID = 99495672020090273L;

	public LOC() {
		super("LOC", "Lines of Code [Complexity]", "module", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The argument must be a Module; otherwise the cast throws ClassCastException. The
		// class-level variant falls back to 0.0 instead.
		return new ResultEntity(((Module) aei).getNumberOfLines());
	}
}
