package com.allenex.infusion.plugins.containment.operations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * Non-internal data accessed by an operation: external data plus data accessed through the hierarchy.
 * 
 */
public class NonInternalDataAccessed extends GroupBuilder
{
	private static final long serialVersionUID = 5588300172698769877L;

	/**
	 * Constructor 
	 */
	public NonInternalDataAccessed() {
		super("non internal data accessed", "", new String[]{"method", "function"});		
	}

	public ArrayList buildGroup(AbstractEntityInterface baseElement) {
		// External and hierarchy data are combined by union alone. Unlike the operations
		// counterpart, no distinct() is applied.
		return baseElement.getGroup("external data accessed").union(baseElement.getGroup("hierarchy data accessed")).getElements();
	}

}
