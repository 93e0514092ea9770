/*
 * Lists the entities that use the given one from outside. Operations get their external callers,
 * and data gets the external operations accessing it. Containers get the merged set from
 * distinctIncoming with their own members, from containedEntities, removed. distinctIncoming
 * gathers callers of contained methods and functions, accessors of contained methods, non-final
 * attributes and variables, and derived model classes and interfaces.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FaninEntities extends GroupBuilder {

	
	private static final long serialVersionUID = -8111482736691379957L;

	public FaninEntities() {

		super("fanin entities", "", new String[] { "package", "subsystem", "module", "class", "function", "method", "variable",
				"attribute" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		if (aei.hasEntityType("function") || aei.hasEntityType("method"))

			return aei.getGroup("external caller operations").getElements();

		else if (aei.hasEntityType("variable") || aei.hasEntityType("attribute"))

			return aei.getGroup("external operations accessing data").getElements();

		else if (aei.hasEntityType("class") || aei.hasEntityType("module"))

			return distinctIncoming(aei).exclude(containedEntities(aei).union(aei)).getElements();

		else {

			// Packages and subsystems also drop every class and module they hold, so only entities
			// outside them remain.
			GroupEntity containers = aei.getGroup("class group").union(aei.getGroup("module group"));

			return distinctIncoming(aei).exclude(containedEntities(aei).union(containers)).getElements();

		}

	}



	private GroupEntity distinctIncoming(AbstractEntityInterface aei) {

		GroupEntity calledOperations = aei.getGroup("method group").getGroup("external caller operations").distinct().union(

				aei.getGroup("function group").getGroup("external caller operations")).distinct();

		// Attributes are passed through "not is final" before their accessors are looked up, so
		// reads of attributes that fail this filter do not add to fan-in.
		GroupEntity usedData = aei.getGroup("method group").getGroup("external operations accessing data").distinct().union(

				aei.getGroup("attribute group").applyFilter("not is final").getGroup("external operations accessing data")).distinct()

				.union(aei.getGroup("variable group").getGroup("external operations accessing data")).distinct();

		GroupEntity usedModel = aei.getGroup("all derived model classes").union(aei.getGroup("all derived model interfaces"));

		return calledOperations.union(usedData).union(usedModel).distinct();

	}



	private GroupEntity containedEntities(AbstractEntityInterface aei) {

		return aei.getGroup("method group").union(aei.getGroup("function group")).union(aei.getGroup("variable group")).union(
				aei.getGroup("attribute group"));

	}

}
