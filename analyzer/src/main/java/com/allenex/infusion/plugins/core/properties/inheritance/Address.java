/*
 * Addresses an inheritance relation by joining the addresses of its two ends with <-> between
 * them, superclass first.
 */
package com.allenex.infusion.plugins.core.properties.inheritance;

import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class Address extends PropertyComputer {

	private static final long serialVersionUID = -2531266046340154688L;

	public Address() {
		super("address", "The address of the inheritance relation", "inheritance relation", "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Any entity that is not an InheritanceRelation yields null instead of a ResultEntity.
		if (!(aei instanceof InheritanceRelation))
			return null;
		InheritanceRelation relation = (InheritanceRelation) aei;
		// The order matters: the superclass address goes on the left and the subclass address on
		// the right. Swapping them would give the same pair a different string.
		return new ResultEntity(com.allenex.commons.metamodel.Address.buildFor(relation.getSuperClass()) + "<->"
				+ com.allenex.commons.metamodel.Address.buildFor(relation.getSubClass()));
	}
}
