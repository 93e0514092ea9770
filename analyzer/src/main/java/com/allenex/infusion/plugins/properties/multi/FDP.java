/*
 * Counts the containers that own the foreign data an operation, class or module accesses. The
 * "external data accessed >> container" navigation maps each accessed datum to its container.
 */
package com.allenex.infusion.plugins.properties.multi;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * Foreign Data Providers [Encapsulation]
 * 
 * Computes the number of containers that provide the foreign data accessed
 */
public class FDP extends PropertyComputer {

	private static final long serialVersionUID = -8544952709130060956L;

	public FDP() {
		super(
				"FDP",
				"Foreign Data Providers [Encapsulation]",
				new String[] { "method", "function", "class", "module" },
				"numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		// The result is the group's size as the navigation returns it; no extra distinct step is
		// applied here.
		return new ResultEntity(
				aei.getGroup("external data accessed >> container").size());
	}
}
