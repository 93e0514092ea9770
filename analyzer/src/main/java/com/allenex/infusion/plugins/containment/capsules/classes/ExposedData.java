package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * ExposedData is the union of the public regular attributes and the model
 * capsule data accessed by the accessor methods.
 */
public class ExposedData extends GroupBuilder {
	public ExposedData() {
		super("exposed data", "", "class");
	}

	/**
	 * distinct() keeps a public attribute that an accessor also reaches from appearing twice in
	 * the union.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
		return element
			.getGroup("regular attributes")
			.applyFilter("is public")
			.union(element.getGroup("accessor methods").getGroup("accessed model capsule data"))
			.distinct()
			.getElements();
	}
}
