package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Delegates to Class.isPublic; non-Class entities and null yield false.
 */
public class IsPublic extends FilteringRule{

	private static final long serialVersionUID = 2208943486389696658L;

	/**
	 * Default constructor
	 */
	public IsPublic(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is public", "For object-oriented code: the access specifier [visibility]"
										    , "class"
									 ));      

	}
	
	/** 
	 * Implement the proper filtering algorithm
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// Keep the guard ahead of the cast, or other entities throw ClassCastException.
		com.allenex.memoria.core.Class aClass;
		
		// filter only applicable to classes
		if (!(anEntityInterface instanceof com.allenex.memoria.core.Class))
			return false;    
		
		// convert to class
		aClass = (com.allenex.memoria.core.Class) anEntityInterface;
 
		// return the result
		return aClass.isPublic();
	}
}
