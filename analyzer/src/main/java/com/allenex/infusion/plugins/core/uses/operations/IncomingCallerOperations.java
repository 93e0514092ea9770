/*
 * Builds the list of distinct operations that call a given function or method. It follows each
 * incoming call to the scope of the body that contains it and skips scopes whose entity type is
 * named "abstract entity". Unlike the model variant, it does not filter on statute. For example,
 * calls from g, h and g again yield [g, h].
 */
package com.allenex.infusion.plugins.core.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class IncomingCallerOperations extends GroupBuilder
{
	private static final long serialVersionUID = 3651633873603063572L;

	public IncomingCallerOperations()
	{
		super("incoming caller operations", "distinct caller operations", 
			new String[]{"function", "method"});
	}

	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		ArrayList incomingCalls = new ArrayList();
		
		// No instanceof guard here, so the entity must be a Function or the cast throws
		// ClassCastException.
		Iterator it = ((Function)thisEntity).getIncomingCallList().iterator();
		while (it.hasNext())
		{
			Call call = (Call)it.next();
			AbstractEntity caller = (AbstractEntity)call.getBody().getScope();
			if (!caller.getEntityType().getName().equals("abstract entity"))
				if (!incomingCalls.contains(caller))
					incomingCalls.add(caller);
		}
		return incomingCalls;
	}

}
