/*
 * Builds the "local data group" for methods and functions from the local variable list of the
 * operation's body.
 */
package com.allenex.infusion.plugins.core.containment.operations;

import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.FunctionBody;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class LocalDataGroup extends GroupBuilder {

	private static final long serialVersionUID = -6002575653939593960L;

	public LocalDataGroup() {
		super("local data group",
				"all the local variable declarations of an operation",
				new String[] { "method", "function" });
	}

	public ArrayList buildGroup(AbstractEntityInterface o) {
		// Both registered kinds are cast to Function, so any element passed in must be one.
		Function method = (Function)o;
		
		FunctionBody body = method.getBody();
		
		// an operation that only provides a signature has no body
		if (body == null) {
			// In that case an empty list is returned, so the caller gets an empty group here
			// instead of null.
			return new ArrayList(0);
		} else {
			return body.getLocalVarList();
		}
	}


}
