package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * PotentiallyBaseMethods is the difference of all regular and creational methods
 * of all base types and those of this class.
 */
public class PotentiallyBaseMethods extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = -1474783467153292169L;

	public PotentiallyBaseMethods() {
		super("potentially base methods", "", "class");
	}

	/**
	 * Unlike the base data group, base types are not filtered to models here. For example, if base
	 * methods are f and g and this class declares g, the result is f.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
			GroupEntity group = (GroupEntity)element.getGroup("all base types");
			return group
			.getGroup("regular methods")
			.union(group.getGroup("creational methods"))
			.exclude(element.getGroup("regular methods")
						.union(element.getGroup("creational methods")))
			.getElements();
	}
}
