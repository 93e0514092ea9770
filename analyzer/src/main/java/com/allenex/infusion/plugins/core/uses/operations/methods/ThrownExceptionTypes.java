/*
 * Reduces a function's thrown-exception list to distinct entries by passing it through a HashSet
 * and copying it into a new list. The resulting order is unspecified.
 */
package com.allenex.infusion.plugins.core.uses.operations.methods;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;

public class ThrownExceptionTypes extends GroupBuilder
{
	private static final long serialVersionUID = 2028523152245495186L;

	public ThrownExceptionTypes()
	{
		super("every thrown exception", "types trown with 'throw' keyword", "method");
	}

	public ArrayList buildGroup(AbstractEntityInterface thisEntity)
	{
		// There is no type check, so a non-Function entity makes the cast throw
		// ClassCastException.
		return new ArrayList(new HashSet(((Function)thisEntity).getThrowedExceptionList()));
	}

}
