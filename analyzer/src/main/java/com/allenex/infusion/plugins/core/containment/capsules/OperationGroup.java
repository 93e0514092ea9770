/*
 * Forms a file entity's operation group as the union of its "method group" and "function group",
 * returning the merged element list.
 */
package com.allenex.infusion.plugins.core.containment.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OperationGroup extends GroupBuilder {

	public OperationGroup() {
		super("operation group", "", "file");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		return entity.getGroup("method group").union(entity.getGroup("function group")).getElements();
	}

}
