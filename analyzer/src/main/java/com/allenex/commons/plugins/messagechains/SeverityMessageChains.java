/*
 * Returns 0.0 for methods without the Message Chains flag. Otherwise it returns the SeverityMap
 * grade for the method's ATFD value, looked up under the "ATFD_OP" key.
 */
package com.allenex.commons.plugins.messagechains;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityMessageChains extends PropertyComputer {

	private static final long serialVersionUID = 3673844882816418597L;

	public SeverityMessageChains() {
		super("Severity Message Chains", "Severity of Message Chains [severity]", "method", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface e) {
		if (!e.getBooleanProperty("Message Chains"))
			return new ResultEntity(0.0);
		double ATFD = e.getNumericalPropertyAsDouble("ATFD");
		// The grade depends only on ATFD, not on how many chains were found.
		int result2 = SeverityMap.getInstance().getGrade("ATFD_OP", ATFD);
		return new ResultEntity(result2);
	}

}
