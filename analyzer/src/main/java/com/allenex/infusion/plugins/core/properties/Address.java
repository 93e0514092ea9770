/*
 * Exposes an entity's address as a string property for fourteen kinds of entity, from local
 * variables up to the whole system.
 */
package com.allenex.infusion.plugins.core.properties;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class Address extends PropertyComputer {

	private static final long serialVersionUID = -7769573642980178453L;

	public Address() {
		super("address", "The address of the entity", new String[] { "local variable", "parameter", "annotation", "annotation instance", "method", "attribute",
				"function", "variable", "class", "module", "file", "package", "subsystem", "system" }, "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The name is fully qualified because this class is also called Address, so the simple
		// name would point to this class instead of the commons metamodel builder.
		return new ResultEntity(com.allenex.commons.metamodel.Address.buildFor(aei));
	}
}
