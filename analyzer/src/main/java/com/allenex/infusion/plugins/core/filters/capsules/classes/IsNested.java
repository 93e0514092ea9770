package com.allenex.infusion.plugins.core.filters.capsules.classes;

import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Scopable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Nested means the scope is anything but a File, so a null scope also counts as nested.
 */
public class IsNested extends FilteringRule{

	private static final long serialVersionUID = 124826937423643703L;

	/**
	 * Default constructor
	 */
	public IsNested(){
		
		// no parameter defined
		// only applicable to classes
		
		super (new Descriptor ("is nested", "An class defined within another class [visibility]"
										    , "class"
									 ));      

	}
	
	/** 
	 * Implement the proper filtering mechanism
	 */
	public boolean applyFilterImpl (AbstractEntityInterface anEntityInterface){
		
		Scopable aScopable;
		
		// This filter has no instanceof guard, unlike the other class filters. A non-Scopable
		// entity throws ClassCastException.
		aScopable = (Scopable)anEntityInterface;   
		
		// nested when not scoped directly by a file
		return !(aScopable.getScope() instanceof File);		
	}
}
