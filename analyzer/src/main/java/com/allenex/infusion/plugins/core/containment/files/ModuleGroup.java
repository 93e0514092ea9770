/*
 * Builds the "module group" of a file as a list holding the file's module, or an empty list when
 * there is none.
 */
package com.allenex.infusion.plugins.core.containment.files;

import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ModuleGroup extends GroupBuilder {

	private static final long serialVersionUID = -5355009533629155261L;

	public ModuleGroup() {
		super("module group",
				"",
				"file");
	}

	public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
		// Non-File elements get an empty list.
		if (!(groupedElement instanceof File)) {
			return new ArrayList();
		}
		File modFile = (File)groupedElement;
		
		// A file has at most one module, so the result has either zero or one element.
		if (modFile.hasModule()) {
			ArrayList modules = new ArrayList();
			
			Module mod = modFile.getModule();
			
			modules.add(mod);
			
			return modules;
		} else {
			return new ArrayList();
		}		
	}
	
}
