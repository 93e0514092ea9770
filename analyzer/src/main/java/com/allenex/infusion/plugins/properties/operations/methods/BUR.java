/*
 * Computes, for a method, the share of its class's base-class hierarchy-specific members that it
 * calls, accesses or overrides. The default of 1 is kept when the class has no base model classes,
 * or when those classes have too few such members.
 */
package com.allenex.infusion.plugins.properties.operations.methods;

import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class BUR extends PropertyComputer {

	private static final long serialVersionUID = -3057405026520624862L;

	public BUR() {
		super("BUR", "Base Class Usage Ratio [Inheritance]", "method", "numerical");

	}

	public ResultEntity compute(AbstractEntityInterface aei) {
 
		double BUR=1;
		GroupEntity group = aei.belongsTo("class").getGroup("base model classes");
		if(group.size()== 0) return new ResultEntity(BUR);
		
		// Regular and creational methods are filtered as hierarchy specific. Regular attributes
		// and accessor methods are filtered the same way, and the two sets are joined.
		GroupEntity ancestorHierSpecificOpersAndData=group.getGroup("regular methods").union(group.getGroup("creational methods")).applyFilter("is hierarchy specific").union(group.getGroup("regular attributes").union(group.getGroup("accessor methods")).applyFilter("is hierarchy specific"));
 
		// Below Threshold.MANY members the ratio is skipped and 1 is returned.
		if(ancestorHierSpecificOpersAndData.size() < Threshold.MANY)  return new ResultEntity(BUR);
 
		GroupEntity group2 = aei.getGroup("hierarchy methods called").union(aei.getGroup("hierarchy data accessed"));
		// distinct counts each used member once, and the cast to double keeps the division from
		// truncating. Example: 3 of 6 members used gives 0.5.
		BUR = (group2.union(aei.getGroup("base overridden methods"))).intersect(ancestorHierSpecificOpersAndData).distinct().size()/(double)ancestorHierSpecificOpersAndData.size();
		
		return new ResultEntity(BUR);
	}
}
