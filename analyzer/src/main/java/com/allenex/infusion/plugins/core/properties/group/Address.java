/*
 * Gives groups and cycle groups a string address, built by the same commons metamodel
 * Address.buildFor that the entity-level address property uses.
 */
package com.allenex.infusion.plugins.core.properties.group;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class Address extends PropertyComputer {

	private static final long serialVersionUID = -2353778729929785993L;

	public Address() {
		super("address", "The address of the cycle group", new String[] { "group", "cycle group" }, "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// An entity that is not a GroupEntity gets null, not a ResultEntity, so callers must
		// handle a missing result.
		if (!(aei instanceof GroupEntity))
			return null;
		return new ResultEntity(com.allenex.commons.metamodel.Address.buildFor(aei));
	}
}
