/*
 * Filtering rule "is model" that accepts a named model element only when its statute equals 1. For
 * the same element it always answers the opposite of the "is library" rule.
 */
package com.allenex.infusion.plugins.core.filters;

import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsModel extends FilteringRule{

	private static final long serialVersionUID = 4236383281466522313L;

	/**
	 * Default constructor
	 */
	public IsModel(){
		
		// It uses the same eleven entity kinds as the library rule, so both rules are offered on
		// every level from system down to method.
		super (new Descriptor ("is model", ""
							 , new String [] { "system", "subsystem", "package", "file",
							 				   "class",  "parameter",
							 				   "module", "variable",
							 				   "attribute", "function", "method" }
						   )); 
		
		// no parameter
	}
	
	/** 
	 * Implement the proper filtering mechanism
	 */
	protected boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		NamedModelElement aModelElement;
		
		// The cast throws ClassCastException for entities that are not NamedModelElement. Statute
		// 1 gives true; any other value, such as 0, gives false.
		aModelElement = (NamedModelElement) anEntityInterface; 
		
		// statute 1 marks model (non-library) elements
		if (aModelElement.getStatute() == 1) 
			return true;
		else 
			return false;
	}	
}
