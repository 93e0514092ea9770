package com.allenex.infusion.plugins.containment.capsules.modules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * InternalData is a Group Builder that contains all the variables of the
 * module and all the attributes of the classes of its subsystem.
 */
public class InternalData extends GroupBuilder {

	/**
	 * UID required for Serializable superclass
	 */
	private static final long serialVersionUID = -3344509194345629752L;

	public InternalData() {
		super("internal data", "", "module");
	}

	/**
	 * Attributes are gathered from every class in the subsystem the module belongs to, not just
	 * classes in the module. The module's own variables come first in the union.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
		GroupEntity members = element.belongsTo("subsystem")
				  .getGroup("class group")
				  .getGroup("attribute group");

		members = element
				  .getGroup("variable group")
				  .union(members);

		return members.getElements();

	}

}
