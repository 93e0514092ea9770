package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Delegates to Class.isAbstract. Any non-Class entity, null included, yields false instead of
 * throwing.
 */
public class IsAbstract extends FilteringRule{

	private static final long serialVersionUID = 3228999393262978998L;

	/**
	 * Default constructor
	 */
	public IsAbstract(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is abstract", "A class with at least a method without implementation (can't be instantiated) [dynamicity]"
										    , "class"
									 ));      

	}
	
	/** 
	 * Implement the proper filtering mechanism
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// The instanceof guard must stay ahead of the cast; without it other entities throw
		// ClassCastException.
		com.allenex.memoria.core.Class aClass;
		
		// filter only applicable to classes
		if (!(anEntityInterface instanceof com.allenex.memoria.core.Class))
			return false;    

		// convert to class
		aClass = (com.allenex.memoria.core.Class) anEntityInterface;
 
		// return the result
		return aClass.isAbstract();
	}
}
