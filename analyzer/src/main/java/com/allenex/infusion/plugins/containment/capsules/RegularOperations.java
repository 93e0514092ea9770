/*
 * Gives the regular operations of a class or module. For a module this is its function group; for
 * any other entity it is its regular methods alone.
 */
package com.allenex.infusion.plugins.containment.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class RegularOperations extends GroupBuilder {

    private static final long serialVersionUID = 7713400637831277419L;

    public RegularOperations() {
	super("regular operations", "", new String[] { "class", "module" });

    }

    @Override
    public @SuppressWarnings("unchecked")
    ArrayList buildGroup(AbstractEntityInterface aei) {

	// Modules get the same function group as in OperationGroup; only the other branch differs, by
	// leaving out creational methods.
	if (aei.satisfiesCondition("is module")) {
	    return aei.getGroup("function group").getElements();
	} else {
	    return aei.getGroup("regular methods").getElements();
	}

    }
}
