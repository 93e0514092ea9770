/*
 * Filtering rule "is class" offered on class entities; it accepts an entity exactly when it is a
 * memoria Class instance.
 */
package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsClass extends FilteringRule{

	private static final long serialVersionUID = -6661873570251141558L;

	/**
	 * Default constructor
	 */
	public IsClass(){
		
		super (new Descriptor ("is class", "class"));      // only applicable to classes
	}
	
	
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
	
		// instanceof is false for null and for other element types, so this rule never throws.
		return (anEntityInterface instanceof com.allenex.memoria.core.Class);
	}
}
