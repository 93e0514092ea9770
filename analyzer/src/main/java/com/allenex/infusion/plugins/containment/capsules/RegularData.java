/*
 * Gives the data of a class or module. For a module this is its regular variables; for any other
 * entity it is its regular attributes joined with its accessor methods.
 */
package com.allenex.infusion.plugins.containment.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class RegularData extends GroupBuilder {

    private static final long serialVersionUID = -7137757149383930771L;

    public RegularData() {
	super("regular data", "", new String[] { "class", "module" });

    }

    @Override
    public @SuppressWarnings("unchecked")
    ArrayList buildGroup(AbstractEntityInterface aei) {

	if (aei.satisfiesCondition("is module")) {
	    return aei.getGroup("regular variables").getElements();
	} else {
	    // Accessor methods count as data here. A class with two attributes and one getter yields
	    // three elements, provided the two groups share no member.
	    return aei.getGroup("regular attributes").union(aei.getGroup("accessor methods")).getElements();
	}

    }

}
