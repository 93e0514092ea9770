package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Delegates to Class.isFinal; non-Class entities and null yield false.
 */
public class IsFinal extends FilteringRule{

	private static final long serialVersionUID = 4909035045757634908L;

	/**
	 * Default constructor
	 */
	public IsFinal(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is final", "class"));      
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
		return aClass.isFinal();
	}
}
