/*
 * Counts a system's packages as the size of its package group, with no filter applied. That size
 * is returned directly as the numerical property value for the system.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class NOP extends PropertyComputer {

	private static final long serialVersionUID = 6341881730062241565L;

	public NOP() {
		super("NOP", "Number of Packages[Complexity]", "system", "numerical");
		 
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		GroupEntity g = aei.getGroup("package group");
		return new ResultEntity(g.size());
	}

}
