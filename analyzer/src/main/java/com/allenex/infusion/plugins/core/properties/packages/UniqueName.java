/*
 * Exposes a package's unique name as a string-valued property registered for "package" entities;
 * compute casts the entity to a Package and wraps getUniqueName in a ResultEntity.
 */
package com.allenex.infusion.plugins.core.properties.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Returns the unique name of a package.
 */
public class UniqueName extends PropertyComputer{

	private static final long serialVersionUID = 5748611061416595525L;
	
	public UniqueName(){
		super("unique name", "The unique name of a package", new String[] { "package" }, "string");
	}


	/**
	 * @see com.allenex.metameta.abstractions.plugins.properties.PropertyComputer#compute(AbstractEntityInterface entity)
	 */
	public ResultEntity compute(AbstractEntityInterface entity){
		// Any entity that is not a Package fails this cast with a ClassCastException.
		com.allenex.memoria.core.Package aPackage = (com.allenex.memoria.core.Package) entity;
		
		String uname = aPackage.getUniqueName();
		
		return new ResultEntity(uname);
	}

}
