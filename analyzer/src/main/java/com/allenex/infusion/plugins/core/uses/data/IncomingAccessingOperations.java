/*
 * Lists each distinct function that accesses a variable, whatever its statute, in order of first
 * access. Unlike the model-operations group, it does not drop constants.
 */
package com.allenex.infusion.plugins.core.uses.data;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Returns a list of all operations that access this data
 * 
 */
public class IncomingAccessingOperations extends GroupBuilder{

	private static final long serialVersionUID = 98385149556040746L;

	public IncomingAccessingOperations(){
		
		super("incoming accessing operations", "distinct operations accessing this data", new String[] { "variable", "attribute","local variable","parameter" });
		
	}

	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		ArrayList newObList = new ArrayList();
		
		Variable var = (Variable)entity;
		// A null access list gives the empty list. No type check comes before the cast above, so
		// an entity that is not a Variable throws ClassCastException there.
		if (var.getAccessList() == null) return newObList;

		for ( Iterator iter = var.getAccessList().iterator(); iter.hasNext(); ) { 
			Access access = (Access) iter.next();
			AbstractEntity function = (AbstractEntity) access.getBody().getScope();
			// Scopes typed "abstract entity" are skipped, as in the every-incoming-access and
			// model-operations groups.
			if (function.getEntityType().getName().equals("abstract entity")) continue;
			// Unlike every incoming access, a function that accesses the variable several times
			// appears only once here.
			if (!newObList.contains(function)) newObList.add(function);
		}
		return newObList;
	}

}
