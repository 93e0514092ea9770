/*
 * Computes a Data Class severity: zero when the Data Class property is false, otherwise a weighted
 * mix of two SeverityMap grades, one for how much data the class exposes and one for how many
 * containers use it.
 */
package com.allenex.commons.plugins.dataclass;

import com.allenex.infusion.plugins.util.SeverityMap;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class SeverityDataClass extends PropertyComputer
{
	private static final long serialVersionUID = -1990515413101545906L;

	public SeverityDataClass()
	{
		super("Severity Data Class", "Severity of Data Class [severity]", "class", "numerical");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei)
	{
		boolean dataClass = aei.getBooleanProperty("Data Class");
		if (!dataClass)
		{
			return new ResultEntity(0.0);
		} 
		
		else 
		{
			GroupEntity exposedData = aei.getGroup("exposed data");
			
			int exposureSeverity = SeverityMap.getInstance().getGrade("EXPOSED_DATA", exposedData.size());
						
			// The second grade counts the containers of the operations using the exposed data, not
			// the individual accesses.
			GroupEntity usageCapsules = exposedData.getGroup("incoming usage").distinct().getPropertyAsGroup("container", true);
			
			int usageSeverity = SeverityMap.getInstance().getGrade("EXPLOITED_DATA", usageCapsules.size());
			
			// Usage weighs twice exposure and integer division truncates: grades 3 and 6 give
			// (3+12)/3 = 5, grades 2 and 3 give 8/3 = 2.
			int severity = (exposureSeverity + (usageSeverity*2)) / 3;
			return new ResultEntity(severity);
		}
	}
}
