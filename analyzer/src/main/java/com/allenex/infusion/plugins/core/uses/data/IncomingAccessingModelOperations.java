/*
 * Lists each distinct statute-1 function that accesses a variable, in order of first access,
 * skipping scopes typed "abstract entity". Constant variables and a null access list give an empty
 * list.
 */
package com.allenex.infusion.plugins.core.uses.data;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Returns a list of the distinct model operations that access this data
 * 
 */
public class IncomingAccessingModelOperations extends GroupBuilder{
				
	private static final long serialVersionUID = -7984600377508149406L;

	public IncomingAccessingModelOperations(){
		
		super("incoming accessing model operations", "distinct operations accessing this data", new String[] { "variable", "attribute","local variable","parameter" });
		
	}

	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		ArrayList newObList = new ArrayList();
		
		Variable var = (Variable)entity;
		if (var.getAccessList() == null) return newObList;
		
		// Constants count as having no incoming model operations, so groups intersected with this
		// one, such as hierarchy methods accessing data, come out empty for them.
		if (var.satisfiesCondition("is constant")) {
			return newObList;
		}

		for ( Iterator iter = var.getAccessList().iterator(); iter.hasNext(); ) { 
			Access access = (Access) iter.next();
			Function function = (Function) access.getBody().getScope();
			if (function.getEntityType().getName().equals("abstract entity")) continue;
			// only model operations (statute 1)
			if (function.getStatute() != 1) continue;
			// The contains check is a linear scan, which keeps first-seen order but makes
			// deduplication quadratic in the number of accesses.
			if (!newObList.contains(function)) newObList.add(function);
		}
		return newObList;
	}

}
