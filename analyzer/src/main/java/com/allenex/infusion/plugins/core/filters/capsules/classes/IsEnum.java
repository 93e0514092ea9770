/*
 * Filtering rule "is enum" for class entities: it is true when the entity is a memoria Class that
 * reports isEnum, and false otherwise.
 */
package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsEnum extends FilteringRule{

	private static final long serialVersionUID = -6661873570251141558L;

	/**
	 * Default constructor
	 */
	public IsEnum(){
		
		super (new Descriptor ("is enum", "class"));      // only applicable to classes        
	}
	
	/** 
	 * Implement the proper filtering algorithm
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// The type check guards the cast below, so entities that are not a Class reach the false
		// branch instead of throwing ClassCastException.
		if (anEntityInterface instanceof com.allenex.memoria.core.Class){
				
				return ((com.allenex.memoria.core.Class)anEntityInterface).isEnum();
		}
		else {
				
				return false;
		}
	}
}
