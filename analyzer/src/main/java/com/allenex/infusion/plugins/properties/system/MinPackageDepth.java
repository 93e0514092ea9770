/*
 * Finds the smallest PackageDepth among a system's packages. A system with no packages gets 0.0.
 * The first package seeds the minimum, the rest are scanned, and the scan stops early once a depth
 * of 0 is found.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class MinPackageDepth extends PropertyComputer
{
	public MinPackageDepth()
	{
		super("MinPackageDepth", "The minimun package depth", new String[] { "system" }, "numerical");
    }

	private static final long serialVersionUID = -6249438962024209251L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei)
	{
		GroupEntity g = aei.getGroup("package group");
		
		ArrayList els = g.getElements();
		
		if(els.size() == 0)
			return new ResultEntity(0.0);
		
		// Seeding from element 0 means the loop starts at 1. Example: depths 3, 1, 2 give 1.
		int minDepth = ((AbstractEntityInterface)els.get(0)).getNumericalPropertyAsInteger("PackageDepth");
		
		for(int i = 1; i < els.size(); i++)
		{
			int tmp= ((AbstractEntityInterface)els.get(i)).getNumericalPropertyAsInteger("PackageDepth");
			if(tmp < minDepth)
			{
				minDepth = tmp;
				if(minDepth == 0)
				{
					//this is the minimun, so just bail out
					//no need to keep checking
					break;
				}
			}
		}
			
		return new ResultEntity(minDepth);
    }
}
