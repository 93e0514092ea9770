/*
 * Collects the containers that a package, subsystem, class or module depends on. These are the
 * containers of external operations its methods and functions call, the containers of external
 * data they access, and its base model classes and interfaces. distinctUsedCapsules is public and
 * static, so it can be called without an instance. buildGroup then removes the capsule itself or,
 * for packages and subsystems, the classes and modules they contain.
 */
package com.allenex.infusion.plugins.uses.hld;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FanoutCapsules extends GroupBuilder {

	
	private static final long serialVersionUID = 3227558120987739351L;

	public FanoutCapsules() {

		super("fanout capsules", "", new String[] { "package", "subsystem", "class", "module" });

	}



	public ArrayList buildGroup(AbstractEntityInterface aei) {

		GroupEntity fanout = distinctUsedCapsules(aei);

		if (aei.hasEntityType("class") || aei.hasEntityType("module"))

			return fanout.exclude(aei).getElements();

		else {

			// Contained classes and modules are removed because calls between members of the same
			// package would otherwise list the package's own classes.
			GroupEntity containers = aei.getGroup("class group").union(aei.getGroup("module group"));

			return fanout.exclude(containers).getElements();

		}

	}



	public static GroupEntity distinctUsedCapsules(AbstractEntityInterface aei) {

		GroupEntity calledOperations = aei.getGroup("method group").getGroup("external operations called >>container").distinct()

		.union(aei.getGroup("function group").getGroup("external operations called >> container")).distinct();

		GroupEntity usedData = aei.getGroup("method group").getGroup("external data accessed >> container").distinct().union(

				aei.getGroup("function group").getGroup("external data accessed >> container")).distinct();

		GroupEntity usedModel = aei.getGroup("all base model classes").union(aei.getGroup("all base model interfaces"));

		return calledOperations.union(usedData).union(usedModel).distinct();

	}



}
