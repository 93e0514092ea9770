/*
 * Lists the type of each caught-exception parameter in a method's body, one entry per parameter.
 * It walks the local variables in order and keeps the types of those marked as exception
 * parameters. Unlike the distinct-types builder, duplicates stay, so two catch clauses for the
 * same type give two entries.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class EveryCaughtException extends GroupBuilder
{
	private static final long serialVersionUID = 8110863424148639722L;

	public EveryCaughtException()
	{
		super("every caught exception", "caught exception types", "method");
	}

	public ArrayList buildGroup(AbstractEntityInterface entity)
	{
		// A non-Method entity and a method without a body both yield a new empty list.
		if (!(entity instanceof Method))
		{
			return new ArrayList();
		}
		
		//some methods have no body
		if (((Function)entity).getBody() == null)
		{
			return new ArrayList();
		}
		
		ArrayList localVars = ((Function)entity).getBody().getLocalVarList();
		ArrayList caughtExceptions = new ArrayList();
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
		return caughtExceptions;
	}

}
