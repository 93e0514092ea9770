/*
 * Walks the call list of a function's body and collects each called method that passes "is
 * accessor", has a statute of 1 and whose entity type is not "abstract entity".
 */
package com.allenex.infusion.plugins.uses.operations;

import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class OutgoingCalledModelAccessors extends GroupBuilder {

	
	private static final long serialVersionUID = -6241135572041127548L;

	public OutgoingCalledModelAccessors() {

		super("outgoing called model accessors", "distinct called model accessors", new String[] { "function", "method" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		ArrayList modelAccessors = new ArrayList();

		// Entities that are not a Function, and functions without a body or call list, yield an
		// empty list rather than failing.
		if (aei instanceof Function == false)
		{

			return modelAccessors;

		}

		Function f = (Function) aei;

		if (f.getBody() == null) {

			return modelAccessors;

		}

		if (f.getBody().getCallList() == null) {

			return modelAccessors;

		}

		int size = f.getBody().getCallList().size();

		// Nothing is de-duplicated, so an accessor called twice appears twice.
		for (int i = 0; i < size; i++) {

			Function c = ((Call) f.getBody().getCallList().get(i)).getFunction();

			if (!c.getEntityType().getName().equals("abstract entity"))
				if (c.getStatute() == 1)
					if (c instanceof Method && c.satisfiesCondition("is accessor"))

						modelAccessors.add(c);

		}

		return modelAccessors;

	}

}
