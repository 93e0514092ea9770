/*
 * Narrows a data entity's incoming accessing model operations to those satisfying the function
 * condition.
 */
package com.allenex.infusion.plugins.uses.data;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class IncomingAccessingModelFunctions extends GroupBuilder {

	private static final long serialVersionUID = -7984600377508149406L;

	public IncomingAccessingModelFunctions() {
		super("incoming accessing model functions", "distinct static methods accessing this data", new String[] {"variable","attribute","local variable","parameter"});
	}

	public ArrayList buildGroup(AbstractEntityInterface entity) {
		// Unlike the accessor group, there is no kind check here, so every registered data kind is
		// filtered.
		return entity.getGroup("incoming accessing model operations").applyFilter("is function").getElements();
	}

}
