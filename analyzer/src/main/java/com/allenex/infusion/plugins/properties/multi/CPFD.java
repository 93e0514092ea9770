package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Capsules Providing Foreign Data [Encapsulation]
 * 
 * Number of different (model) capsules that provide foreign data used by the
 * method.
 */
public class CPFD extends PropertyComputer {

	private static final long serialVersionUID = -8544952709130060956L;

	public CPFD() {
		super(
				"CPFD",
				"Capsules Providing Foreign Data [Encapsulation]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The ">> container" step goes from each accessed foreign datum to its container. The size
		// of the resulting group is the value.
		return new ResultEntity(
				aei.getGroup("external data accessed >> container").size());
	}
}
