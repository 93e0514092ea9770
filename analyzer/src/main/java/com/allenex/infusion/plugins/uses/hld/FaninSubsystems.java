/*
 * Maps a subsystem's fan-in capsules to the subsystems they belong to, reading the group named
 * "fanin capsules" through its ">> belongsTo: subsystem" path instead of walking callers again.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FaninSubsystems extends GroupBuilder {

	
	private static final long serialVersionUID = 2229364666546636920L;

	public FaninSubsystems() {

		super("fanin subsystems", "External subsystems from which the current subsystem is used", "subsystem");

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		return aei.getGroup("fanin capsules >> belongsTo: subsystem").getElements();

	}

}
