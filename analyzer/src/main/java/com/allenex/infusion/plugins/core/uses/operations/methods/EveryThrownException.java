/*
 * Gives a method's thrown-exception list as the underlying Function reports it. Any non-Method
 * entity gets an empty list.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class EveryThrownException extends GroupBuilder
{
	private static final long serialVersionUID = 2028523152245495186L;

	public EveryThrownException()
	{
		super("every thrown exception", "types trown with 'throw' keyword", "method");
	}

	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		if (! (thisEntity instanceof Method))
		{
			return new ArrayList();
		}

		// The list from getThrowedExceptionList is returned without copying here, so changes by a
		// caller reach whatever list that call handed back.
		return ((Function)thisEntity).getThrowedExceptionList();
	}

}
