/*
 * Counts the classes in a package together with those in its subpackages by adding this entity's
 * own NOC to the subpackage group's sum_NOCR value.
 */
package com.allenex.infusion.plugins.properties.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number Of Classes Recursive</b><br>
 * 
 * This property computes the number of classes in a package and all its
 * subpackages (recursive)<br>
 * 
 */
public class NOCR extends PropertyComputer {

	private static final long serialVersionUID = -366600067269836796L;

	public NOCR() {
		super("NOCR", "Number of Classes Recursive [size, complexity]", new String[] { "package", "subsystem" },
				"numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity subPackages = aei.getGroup("subpackage group");
		// NOC covers only the classes of this package; it is the whole result when there are no
		// subpackages.
		double nocr = aei.getNumericalPropertyAsDouble("NOC");
		// Example: NOC 4 with subpackages whose sum_NOCR is 10 gives 14.
		if (subPackages.size() == 0)
			return new ResultEntity(nocr);
		else
			return new ResultEntity(aei.getGroup("subpackage group").getNumericalPropertyAsDouble("sum_NOCR") + nocr);
	}
}
