package com.allenex.infusion.plugins.containment.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * The creational methods of all the classes of the system (searched for duplication with the
 * regular methods).
 */
public class SystemCreationalMethods extends GroupBuilder {

	private static final long serialVersionUID = -2975318230619460122L;

	public SystemCreationalMethods() {
		super("creational methods", "the creational methods of all the classes of the system", "system");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface system) {
		return system.getGroup("class group").getGroup("creational methods").distinct().getElements();
	}
}
