/*
 * Narrows the operations accessing a piece of data to those passing the accessor filter.
 */
package com.allenex.infusion.plugins.uses.data;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingAccessingModelAccessors extends GroupBuilder {

	private static final long serialVersionUID = -7984600377508149406L;

	public IncomingAccessingModelAccessors() {
		super("incoming accessing model accessors", "distinct accessor methods accessing this data", new String[]{"variable", "attribute", "local variable", "parameter"});
	}

	public ArrayList buildGroup(AbstractEntityInterface entity) {
		// Although registered for four data kinds, only attributes get results, and variables,
		// local variables and parameters always yield an empty list.
		if (entity.getEntityType().getName().equals("attribute")) {	
		return entity.getGroup("incoming accessing model operations").applyFilter("is accessor").getElements();
		} else {
			return new ArrayList();
		}
	}
}
