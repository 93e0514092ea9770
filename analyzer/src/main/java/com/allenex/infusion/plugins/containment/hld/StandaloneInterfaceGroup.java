/*
 * Collects, for a system, package or subsystem, the model interfaces that have neither base nor
 * derived model interfaces. Candidates come from the class group filtered to model interfaces, and
 * each is kept only if both of its hierarchy groups are empty.
 */
package com.allenex.infusion.plugins.containment.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Group to hold standalone interfaces.
 * 
 */
public class StandaloneInterfaceGroup extends GroupBuilder
{
	private static final long serialVersionUID = 5765577302886343268L;

	/**
	 * Constructor 
	 */
	public StandaloneInterfaceGroup() {
		super("standalone interface group", "", new String[]{"system","package","subsystem"});
	}

	public ArrayList buildGroup(AbstractEntityInterface system) {
		ArrayList ret = new ArrayList();
		
		GroupEntity interfaceGroup = system.getGroup("class group").applyFilter("is model").applyFilter("is interface");


		boolean canBeStandalone;

		for (Iterator it = interfaceGroup.getElements().iterator(); it.hasNext(); ) {
			AbstractEntityInterface anElement = (AbstractEntityInterface)it.next();
			
			
			canBeStandalone = true;

			// Unlike the class check, nested entries are not filtered out here, so any base or
			// derived model interface excludes the candidate.
			if (anElement.getGroup("base model interfaces").size()>0) {
				canBeStandalone = false;
			}
			
			if (anElement.getGroup("derived model interfaces").size()>0) {
				canBeStandalone = false;
			}
			
			
			if (canBeStandalone) {
				ret.add(anElement);
			}			
		}
				
		return ret;
	}
	

}
