/*
 * Filtering rule "is generic" for class entities, decided purely by type: an entity counts as
 * generic only if it is a GenericClass instance.
 */
package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.memoria.core.GenericClass;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsGeneric extends FilteringRule{

	private static final long serialVersionUID = -7292731527692714129L;

	/**
	 * Default constructor
	 */
	public IsGeneric(){
		
		super (new Descriptor ("is generic", "class"));      // only applicable to classes
	}
	
	
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
	
		// No flag on the class is consulted, and a null entity gives false.
		return (anEntityInterface instanceof GenericClass);
	}
}
