package com.allenex.infusion.plugins.properties.files;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Number of modules</b><br>
 * Property that gives the number of modules in a CodePackage, SubSystem or System<br>
 * 
 */

public class NOMOD extends PropertyComputer {
	private static final long serialVersionUID = -481569104246806741L;

	public NOMOD() {
		super("NOMOD", "Number of Modules [Complexity]", new String[] { "file", "package", "subsystem", "system" },
				"numerical");
	}

	/**
	 * Returns the size of the entity's "module group", so an entity with no modules yields 0. The
	 * declared types include "file", unlike SUM_NOMOD.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return new ResultEntity(aei.getGroup("module group").size());
	}
}
