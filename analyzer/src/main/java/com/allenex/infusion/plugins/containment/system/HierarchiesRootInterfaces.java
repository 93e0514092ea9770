/*
 * Picks one representative root interface per hierarchy from a system entity. It takes the
 * system's classes that pass "is model" and then "is root interface". It keeps an entry only if
 * none of its "sibling roots" is already selected. The first interface met in each hierarchy wins,
 * so the choice follows the filtered list's order.
 */
package com.allenex.infusion.plugins.containment.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchiesRootInterfaces extends GroupBuilder {

	private static final long serialVersionUID = -2955388979126806889L;

	public HierarchiesRootInterfaces() {
		super("hierarchies root interfaces", "a single root interface from each hierarchy", "system");
	}

	
	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		GroupEntity filteredGroup = new GroupEntity(new ArrayList());
		ArrayList allRoots = entity.getGroup("class group").applyFilter("is model").applyFilter("is root interface").getElements();
		for (Object entry : allRoots) {
			AbstractEntityInterface classEntity = (AbstractEntityInterface)entry;
			if (classEntity.getGroup("sibling roots").intersect(filteredGroup).size() == 0) {
				filteredGroup.add(classEntity);
			}
		}
		return filteredGroup.getElements();
	}
}
