/*
 * Collects the distinct types of a method's caught-exception parameters. It scans the body's local
 * variables, keeps those marked as exception parameters, and gathers their types in a HashSet.
 * Duplicates collapse, so two catch clauses of the same type give one entry. The returned order is
 * unspecified.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class CaughtExceptionTypes extends GroupBuilder
{
	private static final long serialVersionUID = 8110863424148639722L;

	public CaughtExceptionTypes()
	{
		super("caught exception types", "distinct caught exception types", "method");
	}

	public ArrayList buildGroup(AbstractEntityInterface entity)
	{
		//some methods have no body
		if (((Function)entity).getBody() == null)
		{
			return new ArrayList();
		}
		ArrayList localVars = ((Function)entity).getBody().getLocalVarList();
		HashSet caughtExceptions = new HashSet();
		Iterator it = localVars.iterator();
		while (it.hasNext())
		{
			LocalVariable var = (LocalVariable)it.next();
			if (var.isExParam())
			{
				// Each exception parameter's type must be a memoria Class, or the cast throws
				// ClassCastException.
				caughtExceptions.add((com.allenex.memoria.core.Class)var.getType());
			}
		}
		return new ArrayList(caughtExceptions);
	}

}
