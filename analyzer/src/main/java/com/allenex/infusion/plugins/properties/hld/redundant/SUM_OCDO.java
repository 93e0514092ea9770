package com.allenex.infusion.plugins.properties.hld.redundant;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Total Outgoing Coupling Dispersion for Operations (OCDO)</b><br>
 * Property that computes the total number of outgoing operation coupling
 * dispersion for a system or subsystem
 * 
 */

public class SUM_OCDO extends PropertyComputer {

	private static final long serialVersionUID = -7316265951308975277L;

	public SUM_OCDO() {
		super("SUM_OCDO", "Total Number of Outgoing Coupling Dispersion for Operations[Coupling]", new String[] { "package", "subsystem", "system" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// Merges classes and modules so that OCDO from both adds into one total. Entities holding
		// only classes or only modules still get a sum.
		return aei.getGroup("class group").union(aei.getGroup("module group")).getProperty("OCDO").aggregate("sum");
	}

}
