/*
 * Builds, for a function or method, the list of distinct operations that call it. It keeps only
 * callers whose entity type is not named "abstract entity" and whose statute is 1. It walks the
 * incoming call list and maps each call to the scope of the body that holds it. Each caller is
 * added once, in the order it is first seen.
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class IncomingCallerModelOperations extends GroupBuilder
{
	private static final long serialVersionUID = 3651633873603063572L;

	public IncomingCallerModelOperations()
	{
		super("incoming caller model operations", "distinct caller operations", 
			new String[]{"function", "method"});
	}

	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		ArrayList incomingCalls = new ArrayList();
		
		// Any entity that is not a Function gets an empty list, so plain entities can be passed
		// without a cast failure.
		if (!(thisEntity instanceof Function))
			return new ArrayList(incomingCalls);
			
		Iterator it = ((Function)thisEntity).getIncomingCallList().iterator();
		while (it.hasNext())
		{
			Call call = (Call)it.next();
			Function caller = (Function)call.getBody().getScope();
			if (!caller.getEntityType().getName().equals("abstract entity"))
				if (caller.getStatute() == 1)
					if (!incomingCalls.contains(caller))
						incomingCalls.add(caller);
		}
		return incomingCalls;
	}

}
