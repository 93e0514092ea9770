/*
 * Builds the "capsule group" of a file: every class found by "class group", nested ones included,
 * together with the module found by "module group".
 */
package com.allenex.infusion.plugins.core.containment.files;

import com.allenex.memoria.core.File;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class CapsuleGroup extends GroupBuilder {
	
	private static final long serialVersionUID = -7480775406379470735L;

	public CapsuleGroup() {
		super("capsule group",
				"",
				"file");
	}
	
	@Override
	public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
		// A non-File element returns an empty list before the two group lookups.
		if (!(groupedElement instanceof File)) {
			return new ArrayList();
		}
		
		GroupEntity classes = groupedElement.getGroup("class group");
		GroupEntity modules = groupedElement.getGroup("module group");
		
		// The merge is done with the group entities' own union, and its elements become the
		// result.
		return classes.union(modules).getElements();
	}
}
