package com.allenex.infusion.plugins.properties.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Outgoing Coupling Intensity for an Operation, with polymorphism [Coupling]
 * 
 * As OCIO, but a called method also stands for the methods of derived model classes that
 * override it, since a call may reach any of them.
 */
public class OCIO_POLY extends PropertyComputer {

	private static final long serialVersionUID = 2385519870034616218L;

	public OCIO_POLY() {
		super("OCIO_POLY", "Outgoing Coupling Intensity for an Operation, with polymorphism [Coupling]",
				new String[] { "method", "function" }, "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// Example: calls to f and to a method m overridden in 2 derived classes give 4; internal
		// operations are removed as in OCIO.
		GroupEntity called = aei.getGroup("outgoing called model operations");
		return new ResultEntity(called.union(called.getGroup("all derived overriding methods")).distinct()
				.exclude(aei.getGroup("internal operations called")).size());
	}

}
