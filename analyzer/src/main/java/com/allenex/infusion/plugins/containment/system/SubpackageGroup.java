/*
 * Builds, for a system entity, the list of packages from its "package group" whose unique name
 * does not extend another listed package's name by a "." or "/" segment. Packages keep their
 * original order. Every package is compared against every package in the list, so the work grows
 * with the square of the package count.
 */
package com.allenex.infusion.plugins.containment.system;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class SubpackageGroup extends GroupBuilder {

	private static final long serialVersionUID = 225250077605963900L;

	public SubpackageGroup() {
		super("subpackage group", "", "system");
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		// start with a list of all packages
		// remove those items for which there exists another one in the list which contains it
		ArrayList packageList = entity.getGroup("package group").getElements();
		ArrayList subpackageList = new ArrayList();
		for (Object outerPackageEntity : packageList) {
			AbstractEntityInterface pack1 = (AbstractEntityInterface)outerPackageEntity;
			boolean isSubpackage = false;
			for (Object innerPackageEntity : packageList) {
				AbstractEntityInterface pack2 = (AbstractEntityInterface)innerPackageEntity;
				String name1 = pack1.getStringProperty("unique name");
				String name2 = pack2.getStringProperty("unique name");
				// The length test stops a package from matching itself. A bare prefix is not
				// enough: "a.bc" is not counted as under "a.b", because its extension "c" does not
				// begin with a separator.
				if (name1.startsWith(name2) && name1.length() > name2.length()) {
					String nameExtension = name1.substring(name2.length());
					// Java package style
					if (nameExtension.startsWith(".")) {
						isSubpackage = true;
					}
					// path style separator
					if (nameExtension.startsWith("/")) {
						isSubpackage = true;
					}
				}
			}
			// Only packages for which no listed name is a separator-bounded prefix are kept.
			if (!isSubpackage) {
				subpackageList.add(pack1);
			}
		}
		
		return subpackageList;
	}

}
