/*
 * Builds the list of distinct operations called from a function's body. It walks the body's call
 * list in order and resolves each call to its target Function. Targets whose entity type is named
 * "abstract entity" are dropped. Each target is kept once, at the position of its first call.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OutgoingCalledOperations extends GroupBuilder
{
	private static final long serialVersionUID = -6241135572041127548L;

	public OutgoingCalledOperations()
	{
		super("outgoing called operations", "distinct called operations", 
			new String[]{"function", "method"});
	}

	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		ArrayList outgoingCalledOperations = new ArrayList();
		
		// Three early exits return the empty list: an entity that is not a Function, a missing
		// body, and a null call list.
		if (! (thisEntity instanceof Function) )
			return outgoingCalledOperations;
			
		Function thisFunction = (Function)thisEntity;
		
		if (thisFunction.getBody() == null)
			return outgoingCalledOperations;
			
		if (thisFunction.getBody().getCallList() == null)
			return outgoingCalledOperations;
			
		int size = thisFunction.getBody().getCallList().size();
		
		for(int i = 0; i < size; i++)
		{
			// The call list is fetched again on each step; `size` is read once, so the list must
			// not change during the loop.
			Function calledFunction = ((Call)thisFunction.getBody().getCallList().get(i)).getFunction();
			if (!calledFunction.getEntityType().getName().equals("abstract entity"))
			{
				// Linear contains check: calls to f, g, f give [f, g].
				if (!outgoingCalledOperations.contains(calledFunction))
					outgoingCalledOperations.add(calledFunction);
			}
		}
		return outgoingCalledOperations;
	}

}
