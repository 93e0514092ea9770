/*
 * Lists the functions that access a variable, repeated once per counted access. Each Access
 * contributes its body's scope getCount times. Scopes whose entity type is named "abstract entity"
 * are skipped.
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
 * Returns a list of all accesses to this data
 * 
 */
public class EveryIncomingAccess extends GroupBuilder{

	private static final long serialVersionUID = 3734854488724568361L;

	public EveryIncomingAccess(){
		
		super("every incoming access", "each and every last one of the accesses to this data", new String[] { "variable", "attribute","local variable","parameter" });
		
	}

	/**
	 * @see com.allenex.metameta.abstractions.plugins.groups.GroupBuilder#buildGroup(AbstractEntityInterface entity)
	 */
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		
		ArrayList newObList = new ArrayList();
		
		if (!(entity instanceof Variable)) {
			return newObList;
		}
		
		Variable var = (Variable)entity;
		
		// A null access list gives an empty result instead of a NullPointerException in the loop
		// below.
		if (var.getAccessList() == null){
			return newObList;
		}

		for ( Iterator iter = var.getAccessList().iterator(); iter.hasNext(); ) { 
			Access access = (Access) iter.next();
			AbstractEntity function = (AbstractEntity) access.getBody().getScope();
			if (function.getEntityType().getName().equals("abstract entity")) continue;
			// For example, an access with count 3 adds the same function three times. The list
			// length therefore sums the counts rather than counting distinct functions, and a
			// count of zero adds nothing.
			for (int i=0; i < access.getCount(); i++) newObList.add(function);
		}
		
		return newObList;
	}

}
