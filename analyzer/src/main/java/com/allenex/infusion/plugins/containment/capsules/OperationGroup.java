/*
 * Gives the operations of a class or module. For a module this is its function group; for any
 * other entity it is the union of its regular and creational methods.
 */
package com.allenex.infusion.plugins.containment.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OperationGroup extends GroupBuilder {

    private static final long serialVersionUID = -1883846063753225421L;

    public OperationGroup() {
	super("operation group", "", new String[] { "class", "module" });
    }

    @Override
    public @SuppressWarnings("unchecked")
    ArrayList buildGroup(AbstractEntityInterface aei) {

	// The module test is the only branch, so every non-module entity goes through the two method
	// groups.
	if (aei.satisfiesCondition("is module")) {
	    return aei.getGroup("function group").getElements();
	} else {
	    // Creational methods are merged in here, which is the only way this group differs from
	    // RegularOperations.
	    return aei.getGroup("regular methods").union(aei.getGroup("creational methods")).getElements();
	}

    }

}
