/*
 * Exposes a variable's declared type as an entity-valued property for attributes, variables, local
 * variables and parameters; compute casts to Variable and wraps getType in a ResultEntity.
 */
package com.allenex.infusion.plugins.core.properties.variables;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * 
 * Returns the type of the variable
 * 
 */
public class DeclarationType extends PropertyComputer{

	private static final long serialVersionUID = -3281013503993473277L;

	public DeclarationType(){
		super("declaration type", "Returns the type of the variable.",
			new String[] { "attribute", "variable", "local variable", "parameter" }, "entity");
	}


	public ResultEntity compute(AbstractEntityInterface entity){
		// Any entity that is not a Variable fails this cast with a ClassCastException.
		Variable v = (Variable) entity;
		
		return new ResultEntity(v.getType());
	}

}
