/*
 * Picks one representative root class per hierarchy from a system entity. It takes the system's
 * classes that pass "is model" and then "is new root class". It keeps a class only if none of its
 * "sibling roots" has already been kept. The first root met in each hierarchy wins, so the result
 * depends on the order of the filtered list.
 */
package com.allenex.infusion.plugins.containment.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class HierarchiesRootClasses extends GroupBuilder {

	private static final long serialVersionUID = 6486086942617449634L;

	public HierarchiesRootClasses() {
		super("hierarchies root classes", "a single root class from each hierarchy", "system");
	}

	
	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		GroupEntity filteredGroup = new GroupEntity(new ArrayList());
		ArrayList allRoots = entity.getGroup("class group").applyFilter("is model").applyFilter("is new root class").getElements();
		for (Object entry : allRoots) {
			AbstractEntityInterface classEntity = (AbstractEntityInterface)entry;
			// Example: with roots A then B, where B's sibling roots include A, A is kept because
			// the selection is empty, and B is then skipped because the intersection has size 1.
			if (classEntity.getGroup("sibling roots").intersect(filteredGroup).size() == 0) {
				filteredGroup.add(classEntity);
			}
		}
		return filteredGroup.getElements();
	}
}
