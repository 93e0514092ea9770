/*
 * Builds a string property naming a class by its package and each enclosing container up to the
 * file, joined with "$".
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

public class Full_Path extends PropertyComputer {

	private static final long serialVersionUID = -944389658297375453L;
	private static final String SEPARATOR = "$";

	public Full_Path() {
		super("full path", "Full Path", "class", "string");
	}

	public ResultEntity compute(AbstractEntityInterface entity) {
		String path = "";
		String ancestorName = "";
		String packageName = entity.belongsTo("package").getName();
		AbstractEntityInterface ancestor = entity.container();
		// Each container found on the way up is prepended, so outer names come first. Example:
		// class C inside B in package p gives p$B$C.
		while (!(ancestor.getEntityType().getName().equals("file"))) {
			ancestorName = ancestor.getName();
			path = SEPARATOR + ancestorName + path;
			ancestor = ancestor.container();
		}

		String fullPath = packageName + path + SEPARATOR + entity.getName();
		return new ResultEntity(fullPath);

	}
}
