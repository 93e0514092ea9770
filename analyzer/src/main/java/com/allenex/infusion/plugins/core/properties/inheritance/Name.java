/*
 * Names an inheritance relation as the superclass name, then <->, then the subclass name.
 */
package com.allenex.infusion.plugins.core.properties.inheritance;

import com.allenex.memoria.core.InheritanceRelation;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class Name extends PropertyComputer {

	public Name() {
		super("name", "The name of the inheritance relation", "inheritance relation", "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Any entity that is not an InheritanceRelation returns null. Otherwise the code joins the
		// string form of each end's name property result.
		if (!(aei instanceof InheritanceRelation))
			return null;
		InheritanceRelation relation = (InheritanceRelation) aei;
		return new ResultEntity(relation.getSuperClass().getProperty("name") + "<->" + relation.getSubClass().getProperty("name"));
	}
}
