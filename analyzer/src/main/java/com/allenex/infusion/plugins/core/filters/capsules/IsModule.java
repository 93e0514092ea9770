/*
 * Filtering rule "is module" that tests whether an entity is a memoria Module. It is offered for
 * both class and module entities.
 */
package com.allenex.infusion.plugins.core.filters.capsules;

import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsModule extends FilteringRule{

	private static final long serialVersionUID = -3091683202972570751L;

	/**
	 * Default constructor
	 */
	public IsModule(){
		
		super (new Descriptor ("is module", new String [] { "class", "module"
										 }));   

		// no parameters
	}
	
	
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
	
		// This is a pure type check, so a class entity that is not a Module, or a null entity,
		// yields false and nothing is thrown.
		return (anEntityInterface instanceof Module);
	}
}
