package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class NewlyAddedServices extends GroupBuilder {

	private static final long serialVersionUID = -4381806229155046617L;

	public NewlyAddedServices() {
		super("newly added services", "public methods of the class that do not override a base class method", "class");
	}

	/**
	 * The public regular methods left after removing those that pass "is base overriding" (the
	 * complement of the overriding share PNAS uses).
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		GroupEntity publicMethods = entity.contains("regular methods").applyFilter("is public");
		return publicMethods.exclude(publicMethods.applyFilter("is base overriding")).getElements();
	}
}
