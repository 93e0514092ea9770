/*
 * Builds the group of sibling types: the derived types of each base of the entity, minus the
 * entity itself. Interfaces use interface relations and all other types use class relations.
 */
package com.allenex.infusion.plugins.uses.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class SiblingTypes extends GroupBuilder{
	
	public SiblingTypes(){
		super("sibling types","","class");
	}
	
	public ArrayList buildGroup(AbstractEntityInterface entity){
		ArrayList result = null;
		if (entity.satisfiesCondition("is interface")) {
			result = entity.getGroup("base model interfaces")
					                      .getGroup("derived model interfaces")
					                      .exclude(entity).getElements();
		} else {
			result = entity.getGroup("base model classes")
					                      .getGroup("derived model classes")
					                      .exclude(entity).getElements();
		}
		return result;
	}

}
