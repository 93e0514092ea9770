/*
 * Maps a subsystem's fan-out capsules to the subsystems they belong to, reading the "fanout
 * capsules" group through ">> belongsTo: subsystem" so the work of FanoutCapsules is reused.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FanoutSubsystems extends GroupBuilder {

	
	private static final long serialVersionUID = 2229364666546636920L;

	public FanoutSubsystems() {

		super("fanout subsystems", "External subsystems from which the current subsystem uses functions and data", "subsystem");

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("fanout capsules >> belongsTo: subsystem").getElements();

	}

}
