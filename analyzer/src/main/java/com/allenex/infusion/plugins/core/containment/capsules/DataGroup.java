/*
 * Forms a file entity's data group as the union of its "attribute group" and "variable group". The
 * merging of the two lists is left to the group union, and only the merged elements are returned.
 */
package com.allenex.infusion.plugins.core.containment.capsules;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class DataGroup extends GroupBuilder {

	private static final long serialVersionUID = -1506705330246002402L;

	public DataGroup() {
		super("data group", "", "file");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		return entity.getGroup("attribute group").union(entity.getGroup("variable group")).getElements();
	}

}
