/*
 * Builds the group of classes that serve a class. It combines the owners of the operations the
 * class calls with the owners of the model capsule data it accesses.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ClassExternalServiceProviders extends GroupBuilder {

	private static final long serialVersionUID = 237567918753687265L;

	public ClassExternalServiceProviders() {
		super("external service providers for class", "", "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface entity) {
		GroupEntity idp = entity.getGroup("outgoing called operations").distinct().belongsTo("class");
		idp.addAll(entity.uses("accessed model capsule data").distinct().belongsTo("class"));
		// Only model classes remain, and the class itself and all its base classes are removed, so
		// inherited services do not count as external.
		idp = idp.applyFilter("is model").exclude(entity.getGroup("all base classes").union((AbstractEntity) entity));
		return idp.getElements();

	}
}
