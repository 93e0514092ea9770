/*
 * Lists the entities that the given one uses outside itself. An operation returns the external
 * operations it calls and the external data it accesses directly. A container uses
 * distinctUsedEntities, which gathers the same for every contained method and function plus base
 * model classes and interfaces. It then excludes its own members from containedEntities. Classes
 * and modules also exclude themselves, while packages and subsystems exclude the classes and
 * modules they hold.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FanoutEntities extends GroupBuilder {

	
	private static final long serialVersionUID = 4999931002716602652L;

	public FanoutEntities() {

		super("fanout entities", "", new String[] { "package", "subsystem", "class", "module", "method", "function" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		if (aei.hasEntityType("function") || aei.hasEntityType("method"))

			return aei.getGroup("external operations called").union(aei.getGroup("external data accessed")).getElements();

		else if (aei.hasEntityType("class") || aei.hasEntityType("module")) {

			GroupEntity containedEntities = containedEntities(aei);

			// Members are excluded because a method calling a sibling method in the same class
			// would otherwise appear as fan-out.
			return distinctUsedEntities(aei).exclude(containedEntities.union(aei)).getElements();

		}

		else {

			GroupEntity containers = aei.getGroup("class group").union(aei.getGroup("module group"));

			GroupEntity containedEntities = containedEntities(aei);

			return distinctUsedEntities(aei).exclude(containedEntities.union(containers)).getElements();
		}

	}



	/**
	 * Public and static, so other code can reuse it without an instance; the result may still
	 * include the container's own members, which callers exclude.
	 */
	public static GroupEntity distinctUsedEntities(AbstractEntityInterface aei) {

		GroupEntity calledOperations = aei.getGroup("method group").getGroup("external operations called").union(

				aei.getGroup("function group").getGroup("external operations called")).distinct();

		GroupEntity usedData = aei.getGroup("method group").getGroup("external data accessed").union(

				aei.getGroup("function group").getGroup("external data accessed")).distinct();

		GroupEntity usedModel = aei.getGroup("all base model classes").union(aei.getGroup("all base model interfaces"));

		return calledOperations.union(usedData).union(usedModel).distinct();

	}



	private GroupEntity containedEntities(AbstractEntityInterface aei) {

		return aei.getGroup("method group").union(aei.getGroup("function group")).union(aei.getGroup("variable group")).union(

				aei.getGroup("attribute group"));

	}

}
