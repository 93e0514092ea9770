package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Checks for a DataAbstraction rather than a Class; other entities and null yield false.
 */
public class IsInterface extends FilteringRule{

	private static final long serialVersionUID = -1974763898136382675L;

	/**
	 * Default constructor
	 */
	public IsInterface(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is interface", "The java-specific construct [polymorphism]"
										    , "class"
									 ));      
	}
	
	/** 
	 * Implement the proper filtering mechanism
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// Keep the guard ahead of the cast, or other entities throw ClassCastException.
		DataAbstraction aDataAbstraction;
		
		// filter only applicable to data abstractions
		if (!(anEntityInterface instanceof DataAbstraction))
			return false;    
		
		// convert to abstraction 
		aDataAbstraction = (DataAbstraction) anEntityInterface;
 
		// return the result
		return aDataAbstraction.isInterface();
	}
}
