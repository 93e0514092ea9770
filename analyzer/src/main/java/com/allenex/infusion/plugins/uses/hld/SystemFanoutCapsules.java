package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * The capsules outside the system (library classes and modules) that the system's capsules use,
 * as FanoutCapsules gives them for a package or subsystem.
 */
public class SystemFanoutCapsules extends GroupBuilder {

	private static final long serialVersionUID = -7010835412861395364L;

	public SystemFanoutCapsules() {
		super("fanout capsules", "capsules outside the system used by its capsules", "system");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface system) {
		return FanoutCapsules.distinctUsedCapsules(system).exclude(system.getGroup("class group").union(system.getGroup("module group"))).getElements();
	}
}
