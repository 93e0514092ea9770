/*
 * Computes the numerical severity of the Tradition Breaker flaw for a class by counting its empty,
 * base-overriding, non-abstract regular methods and grading that count on the "NOP_METHODS" scale
 * of SeverityMap.
 */
package com.allenex.commons.plugins.traditionbreaker;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class SeverityTraditionBreaker extends PropertyComputer {

	private static final long serialVersionUID = -1990515413101545906L;

	public SeverityTraditionBreaker() {
		super("Severity Tradition Breaker","Severity of Tradition Breaker [severity]","class","numerical");
	}
	
	public ResultEntity compute(AbstractEntityInterface aei) {
		
		// Classes without the flaw get 0.0; a class flagged only through nonpublic inheritance in
		// TraditionBreaker still reaches the grading step, with a count of 0 or 1.
		if (!aei.getBooleanProperty("Tradition Breaker")) return new ResultEntity(0.0);
		
		ResultEntity result;
		
		// All methods that override should have something to do ?
		GroupEntity nopingMethods = aei
				.getGroup("regular methods")
				.applyFilter("is empty")
				.applyFilter("is base overriding")
				.applyFilter("not is abstract");
	
		ArrayList list = nopingMethods.getElements();

		int severity = SeverityMap.getInstance()
				.getGrade("NOP_METHODS", list.size());
		result = new ResultEntity(severity);
		return result;
	}
}
