package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Total Number of lines of code</b><br>
 * Property that gives the total number of code lines for
 * a package of files or a subsystem
 *
 */

public class SUM_LOC extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_LOC() {
		super("SUM_LOC", "Total Number of Lines of Code[Complexity]", new String[] { "package", "subsystem", "system" }, "numerical");
	}

	/**
	 * Adds up each file's FileLOC, so only files in the entity's file group count. The aggregate
	 * is returned unchanged.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return aei.getGroup("file group").getProperty("FileLOC").aggregate("sum");
	}
}
