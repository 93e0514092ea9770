/*
 * Averages a cohesion score over the classes and modules of a file, package or subsystem. For a
 * capsule with n methods, each method that calls internal operations adds the distinct internal
 * callers of those operations, minus one. The total is divided by n*(n-1).
 */
package com.allenex.infusion.plugins.properties.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.ArrayList;

public class AVG_TFCC extends PropertyComputer{

	public AVG_TFCC()
	{
		super("AVG_TFCC", "Tight functional Capsule Cohesion [cohesion]", new String[] {"file", "package", "subsystem"}, "numerical");
	 
	}

	private static final long serialVersionUID = -9157748941399416258L;

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		
		Double cohesionSum= 0.0;
		GroupEntity capsules=aei.getGroup("class group").union(aei.getGroup("module group"));
		// With no capsules the result is 0.0, which avoids dividing by zero.
		if(capsules.size() == 0) return new ResultEntity(0.0);
		for(int i=0; i< capsules.size(); i++){
			double cohesion=computeForCapsule(capsules.getElementAt(i));
			cohesionSum += cohesion;
			
		}
		 
		return new ResultEntity(cohesionSum/capsules.size());
	}

	
	private Double computeForCapsule(AbstractEntityInterface aei) {
		 
		GroupEntity methods;
		// Classes use their object methods that are not creational. Modules use their operation
		// group.
		if(aei.hasEntityType("class"))
			methods = aei.getGroup("object methods>>not is creational method");
		else 
			methods=aei.getGroup("operation group");
		double sum=0;
		double groupSize = methods.size();
		// For 0 or 1 methods, n*(n-1) would be zero, so the size itself (0 or 1) is the score.
		if( groupSize == 0 || groupSize == 1) return groupSize;
		
		for(AbstractEntityInterface meth : (ArrayList<AbstractEntityInterface>) methods.getElements()){
			
			 
			GroupEntity distinct2 = meth.getGroup("internal operations called").distinct();
			if(distinct2.size() > 0)
					sum += distinct2.getGroup("internal caller operations").distinct().distinct().size()-1;

		}
		 
		// Example: 3 methods with a sum of 4 give 4/6, about 0.67.
		double t = sum /(groupSize*(groupSize-1));
		
		return t;
	}

}
