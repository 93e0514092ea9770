/*
 * For a class, method or module, builds a group made of the package that contains the entity,
 * followed by the elements of that package's subpackage group.
 */
package com.allenex.infusion.plugins.containment;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class PackageAndSubpackages extends GroupBuilder {

	public PackageAndSubpackages() {
		super("package and subpackages", "", new String[] { "class", "method", "module" });
	}

	@Override
	public @SuppressWarnings("unchecked")
	ArrayList buildGroup(AbstractEntityInterface aei) {

		ArrayList rawResults = new ArrayList();

		// The owning package comes first in the result, then its subpackages in the order their
		// group returns them.
		AbstractEntityInterface aei1 = aei.belongsTo("package");
		rawResults.add(aei1);
		rawResults.addAll(aei1.getGroup("subpackage group").getElements());

		return rawResults;

	}

}
