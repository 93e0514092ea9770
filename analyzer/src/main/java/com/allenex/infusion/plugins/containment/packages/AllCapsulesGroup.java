/*
 * Collects, for a package entity, the elements of its "capsule group" plus those of every package
 * reached through "subpackage group", going depth-first. buildGroup only delegates to the private
 * recursive helper. The helper puts a package's own capsules before those of each subpackage in
 * turn, so parent capsules come first in the result.
 */
package com.allenex.infusion.plugins.containment.packages;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AllCapsulesGroup extends GroupBuilder {

	private static final long serialVersionUID = 7000751924220170007L;

	public AllCapsulesGroup() {
		super("all capsules group",
		"all capsules contained in this package and in all of its subpackages(recursively)",
		"package");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		return buildGroupRecursively(entity);
	}

	/**
	 * Recursion ends at packages whose subpackage group is empty. Nothing removes repeats, so a
	 * package reached twice adds its capsules twice.
	 */
	private ArrayList buildGroupRecursively(AbstractEntityInterface packageEntity) {
		ArrayList nestedArtifactList = new ArrayList();
		// The package's own capsules go into a fresh list, so appending subpackage results never
		// changes the group's own element list.
		nestedArtifactList.addAll(packageEntity.getGroup("capsule group").getElements());
		
		ArrayList subpackages = packageEntity.getGroup("subpackage group").getElements(); 
		for (Object nestedArtifact : subpackages) {
			AbstractEntityInterface subpackage = (AbstractEntityInterface)nestedArtifact;
			nestedArtifactList.addAll(buildGroupRecursively(subpackage));
		}
		return nestedArtifactList;
	}
}
