/*
 * Narrows a data entity's incoming accessing model operations to object-member methods, applying
 * the method filter first and the object member filter to what remains, so an operation must pass
 * both.
 */
package com.allenex.infusion.plugins.uses.data;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingAccessingModelObjectMethods extends GroupBuilder {

	private static final long serialVersionUID = -7984600377508149406L;

	public IncomingAccessingModelObjectMethods() {
		super("incoming accessing model object operations", "distinct object methods accessing this data", new String[]{"variable", "attribute", "local variable", "parameter"});
	}

	public ArrayList buildGroup(AbstractEntityInterface entity) {
		return entity.getGroup("incoming accessing model operations").applyFilter("is method").applyFilter("is object member").getElements();
	}

}
