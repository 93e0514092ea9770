/*
 * Filtering rule "is library" that accepts a named model element whose statute is anything other
 * than 1, which makes it the exact complement of the "is model" rule.
 */
package com.allenex.infusion.plugins.core.filters;

import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsLibrary extends FilteringRule{

	private static final long serialVersionUID = 4236383281466522313L;

	/**
	 * Default constructor
	 */
	public IsLibrary(){
		
		// The string array lists the entity kinds the rule is offered for, from system down to
		// method. The second argument is left empty.
		super (new Descriptor ("is library", ""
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
		
		// The cast assumes every listed kind is a NamedModelElement; any other entity throws
		// ClassCastException. For example, statute 0 or 2 yields true, and statute 1 yields false.
		aModelElement = (NamedModelElement) anEntityInterface; 
		
		// statute 1 marks model (non-library) elements
		if (aModelElement.getStatute() != 1) 
			return true;
		else 
			return false;
	}	
}
