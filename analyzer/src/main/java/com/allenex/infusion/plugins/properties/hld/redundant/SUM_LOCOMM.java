package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Comment Lines of Code</b><br>
 * Property that gives the number of comment lines of code in a package
 * or subsystem<br>
 * 
 */

public class SUM_LOCOMM extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_LOCOMM() {
		// Declared only for packages and subsystems, not for "system" as the other sums are.
		super("SUM_LOCOMM", "Total Number of Lines of Comments[Complexity]", new String[] { "package", "subsystem"}, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity methods = aei.getGroup("method group");
		GroupEntity functions = aei.getGroup("function group");
		// Merges methods and functions so that both kinds of operation contribute their LOCOMM to
		// a single sum.
		return methods.union(functions).getProperty("LOCOMM")
			.aggregate("sum");
	}

}
