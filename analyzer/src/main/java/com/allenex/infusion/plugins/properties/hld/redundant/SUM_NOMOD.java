package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of modules</b><br>
 * Property that gives the number of modules in a CodePackage, SubSystem or System<br>
 * 
 */

public class SUM_NOMOD extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOMOD() {
		super("SUM_NOMOD", "Number of Modules [Complexity]", new String[] { "package", "subsystem", "system" }, "numerical");
	}

	/**
	 * Counts the module group directly instead of aggregating a property. The result matches
	 * NOMOD, but without the "file" entity type.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("module group").size());
	}
}
