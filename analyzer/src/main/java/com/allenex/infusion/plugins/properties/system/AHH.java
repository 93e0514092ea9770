/*
 * Gives a system's average inheritance height. Its class group is filtered to root classes, and
 * their HIT values are averaged. The ResultEntity from the "avg" aggregate is returned as it is,
 * without rewrapping.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class AHH extends PropertyComputer{

	public AHH()
	{
		super("AHH", "Average Height of Inheritance for model classes", "system", "numerical");
	
	}

	private static final long serialVersionUID = -5708906857128984494L;

	public ResultEntity compute(AbstractEntityInterface aei) {
		
		GroupEntity g=aei.getGroup("class group");
		return g.applyFilter("is root class").getProperty("HIT").aggregate("avg");
	}
}
