/*
 * Maps a package's fan-out capsules to the packages they belong to, reading the group named
 * "fanout capsules" through its ">> belongsTo : package" path rather than recomputing
 * dependencies.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FanoutPackages extends GroupBuilder {

	
	private static final long serialVersionUID = 5356485077841434756L;

	public FanoutPackages() {

		super("fanout packages", "External packages from which the current package uses functions and data", "package");

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("fanout capsules >> belongsTo : package").getElements();

	}

}
