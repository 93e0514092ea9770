package com.allenex.infusion.plugins.core.properties.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * The unique name of a subsystem: its name, the prefix of its packages' unique names (subsystem
 * name "." folder), so that its "subpackage group" holds its top-level packages.
 */
public class SubsystemUniqueName extends PropertyComputer {

	private static final long serialVersionUID = -4426410750713926687L;

	public SubsystemUniqueName() {
		super("unique name", "The unique name of a subsystem", new String[] { "subsystem" }, "string");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		return new ResultEntity(entity.getName());
	}
}
