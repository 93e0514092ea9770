/*
 * Collects the containers whose code uses the given package, subsystem, class or module. It takes
 * the containers of external callers of its methods and functions, and the containers of external
 * operations accessing its methods, attributes and variables. Derived model classes and interfaces
 * are added, and repeats are removed. The result leaves out the capsule itself or, for packages
 * and subsystems, the classes and modules inside them.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FaninCapsules extends GroupBuilder {

	
	private static final long serialVersionUID = -5081651110724693364L;

	public FaninCapsules() {

		super("fanin capsules", "", new String[] { "package", "subsystem", "class", "module" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		GroupEntity calledOperations = aei.getGroup("method group").getGroup("external caller operations >> container").union(
				aei.getGroup("function group").getGroup("external caller operations >> container")).distinct();

		GroupEntity usedData = aei.getGroup("method group").getGroup("external operations accessing data >> container").union(
				aei.getGroup("attribute group").getGroup("external operations accessing data >> container")).union(
				aei.getGroup("variable group").getGroup("external operations accessing data >> container")).distinct();

		GroupEntity usedModel = aei.getGroup("all derived model classes").union(aei.getGroup("all derived model interfaces"));

		GroupEntity fanin = calledOperations.union(usedData).union(usedModel).distinct();

		// A class or module is dropped from its own fan-in; a package or subsystem instead drops
		// the classes and modules it holds, since calls between its own members would otherwise
		// list those containers as users.
		if (aei.hasEntityType("class") || aei.hasEntityType("module"))
			return fanin.exclude(aei).getElements();
		else
			return fanin.exclude(aei.getGroup("class group").union(aei.getGroup("module group"))).getElements();

	}

}
