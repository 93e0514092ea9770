package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Sum Number of Methods</b><br>
 * Property that gives the total number of methods in a package or subsystem
 * 
 */
public class SUM_NOM extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_NOM() {
		super("SUM_NOM", "Number of Methods[Complexity]", new String[] { "package", "subsystem" , "system"}, "numerical");
	}

	/**
	 * Sums NOM over the class group only, so module functions are not included. For example,
	 * classes with 4 and 6 methods give 10.
	 */
	public ResultEntity compute(AbstractEntityInterface aei) {
		return aei.getGroup("class group").getProperty("NOM").aggregate("sum");
	}
}
