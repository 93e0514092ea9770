package com.allenex.infusion.plugins.containment.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * The regular methods of all the classes of the system (the methods searched for duplication).
 */
public class SystemRegularMethods extends GroupBuilder {

	private static final long serialVersionUID = 4163398225187705731L;

	public SystemRegularMethods() {
		super("regular methods", "the regular methods of all the classes of the system", "system");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface system) {
		return system.getGroup("class group").getGroup("regular methods").distinct().getElements();
	}
}
