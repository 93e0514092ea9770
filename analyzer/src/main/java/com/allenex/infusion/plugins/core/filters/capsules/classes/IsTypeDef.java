/*
 * Filtering rule "is typedef" offered on class entities; it accepts an entity only if it is a
 * TypedefDecorator instance.
 */
package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.memoria.core.TypedefDecorator;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsTypeDef extends FilteringRule{

	private static final long serialVersionUID = -6661873570251141558L;

	/**
	 * Default constructor
	 */
	public IsTypeDef(){
		
		super (new Descriptor ("is typedef", "class"));      // only applicable to classes        
	}
	
	/** 
	 * Implement the proper filtering algorithm
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		// This is a type test alone, with no cast: a class entity that is not a TypedefDecorator,
		// or a null entity, yields false without throwing.
		return (anEntityInterface instanceof TypedefDecorator);
	}
}
