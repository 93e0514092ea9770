package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * PotentiallyBaseData is the difference of all regular attributes and accessor
 * methods of all base model types and base model interfaces and those of this
 * class.
 */
public class PotentiallyBaseData extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = 5874934151421724611L;

	public PotentiallyBaseData() {
		super("potentially base data", "", "class");
	}

	/**
	 * Only base types that meet "is model" are kept, while base model interfaces are added as
	 * returned. For example, if bases hold attributes a and b and this class holds b, the result
	 * is a.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
		GroupEntity args = element
			.getGroup("all base types")
			.applyFilter("is model")
			.union(element.getGroup("all base model interfaces"));
		
		return args
			.getGroup("regular attributes")
			.union(args.getGroup("accessor methods"))
			.exclude(element
					.getGroup("regular attributes")
					.union(element.getGroup("accessor methods")))
			.getElements();
	}
}
