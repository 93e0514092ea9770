/*
 * Collects, for a system, package or subsystem, the model classes that stand alone: not nested,
 * not interfaces, and with no non-nested class above or below them in the hierarchy. Each
 * candidate from the filtered class group is checked against all four conditions, and it is kept
 * only if none of them fails.
 */
package com.allenex.infusion.plugins.containment.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Group to hold standalone classes.
 * 
 */
public class StandaloneClassGroupNew extends GroupBuilder
{
	private static final long serialVersionUID = -6365703913699884063L;

	/**
	 * Constructor 
	 */
	public StandaloneClassGroupNew() {
		super("standalone class group new", "", new String[]{"system","package","subsystem"});
	}

	public ArrayList buildGroup(AbstractEntityInterface system) {
		ArrayList ret = new ArrayList();
		
		// Only classes that pass the "is model" filter are candidates, so no other class is ever
		// returned.
		GroupEntity classGroup = system.getGroup("class group").applyFilter("is model");

		boolean canBeStandalone;

		for (Iterator it = classGroup.getElements().iterator(); it.hasNext(); ) {
			AbstractEntityInterface anElement = (AbstractEntityInterface)it.next();
			
			
			canBeStandalone = true;

			if (anElement.satisfiesCondition("is nested")) {
				canBeStandalone = false;
			}
			
			if (anElement.satisfiesCondition("is interface")) {
				canBeStandalone = false;
			}
			
			// Nested ancestors or descendants do not count against the class, but a single
			// non-nested base or derived model class excludes it.
			if (anElement.getGroup("all base model classes").applyFilter("not is nested").size()>0) {
				canBeStandalone = false;
			}
			
			if (anElement.getGroup("all derived model classes").applyFilter("not is nested").size()>0) {
				canBeStandalone = false;
			}

			
			if (canBeStandalone) {
				ret.add(anElement);
			}			
		}
				
		return ret;
	}
	

}
