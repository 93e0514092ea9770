package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * PotentiallyDerivedMethods is the difference of all regular and creational
 * methods of all derived types and those of this class.
 */
public class PotentiallyDerivedMethods extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = 8288598072676976018L;

	public PotentiallyDerivedMethods() {
		super("potentially derived methods", "", "class");
	}

	/**
	 * All derived types are used unfiltered. For example, if derived types declare f, g and h and
	 * this class declares h, the result is f and g.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
		GroupEntity group = (GroupEntity)element.getGroup("all derived types");
		return group
		.getGroup("regular methods")
		.union(group.getGroup("creational methods"))
		.exclude(element.getGroup("regular methods")
					.union(element.getGroup("creational methods")))
		.getElements();
	}
}
