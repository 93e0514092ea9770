/*
 * Exposes WQDI as a numerical property for eight scopes, from system down to function. Its value
 * is read unchanged from the entity's existing "Weighted Quality Deficit Index" property.
 */
package com.allenex.infusion.plugins.properties;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class WQDI extends PropertyComputer  {

	private static final long serialVersionUID = 1120255848024131327L;

	public WQDI() {
		super("WQDI", "Weighted Quality Deficit Index",
		/* scopes */new String[] {"system","subsystem","package","class","module","method","file","function" }, "numerical");
	}
	
	public ResultEntity compute(AbstractEntityInterface entity) {
		// Nothing is derived here, so the result tracks the source property.
		return new ResultEntity(entity.getNumericalPropertyAsDouble("Weighted Quality Deficit Index"));
	}
}
