/*
 * Computes, for a method or function, its source text with the source of each contained
 * data-abstraction type cut out. Entities that are not functions, or have no body, get a fixed
 * "not available" message instead.
 */
package com.allenex.infusion.plugins.properties.operations;

import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.Type;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Iterator;

public class TrimmedSourceCode extends PropertyComputer{

	private static final long serialVersionUID = -4167715090195040674L;

	public TrimmedSourceCode()
	{
		super("trimmed source code", "trimmed source code of a function", new String[] {"method", "function"},"string");           
	
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		
		// Any other entity type gets the message here, so the cast below cannot fail.
		if(!(aei instanceof Function)) return new ResultEntity("Source code not available");
		
		Function function=(Function)aei;
		
		if(function == null || function.getBody()==null) return new ResultEntity("Source code not available");
		
		String trimmedSourceCode= function.getStringProperty("sourcecode");
		// String.replace drops every occurrence of each DataAbstraction's source. Other contained
		// types stay in the text.
		for(Iterator i=function.getContainedTypes().iterator();i.hasNext();)
		{
			Type t = (Type) i.next();
			if(t instanceof DataAbstraction){
				trimmedSourceCode = trimmedSourceCode.replace(t.getStringProperty("sourcecode"), "");
			}
		}
		
		 return new ResultEntity(trimmedSourceCode);
	}

}
