package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Delegates to Class.isAnonymous. Non-Class entities and null yield false, so the guard must stay
 * ahead of the cast.
 */
public class IsAnonymous extends FilteringRule{

	private static final long serialVersionUID = 124826937423643703L;

	/**
	 * Default constructor
	 */
	public IsAnonymous(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is anonymous", "An class that is anonymous [visibility]"
										    , "class"
									 ));      

	}
	
	/** 
	 * Implement the proper filtering mechanism
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// filter only applicable to classes
		if (!(anEntityInterface instanceof com.allenex.memoria.core.Class))
			return false;  
		
		// return the result
		return ((com.allenex.memoria.core.Class)anEntityInterface).isAnonymous();
	}
}
