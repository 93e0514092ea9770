/*
 * Builds the internal operations of a class: the regular and creational methods of its internal
 * types, plus, for a Class in a C++ model, the functions of the modules of other files where its
 * methods are located.
 */
package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class InternalOperations extends GroupBuilder {

	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = -1954542545978179876L;

	public InternalOperations() {
		super("internal operations", "", "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element) {
		GroupEntity group = (GroupEntity) element.getGroup("internal types");
		group = group.getGroup("regular methods").union(group.getGroup("creational methods"));

		if(element instanceof com.allenex.memoria.core.Class){
			File location = ((com.allenex.memoria.core.Class)element).getFile();
			// Each file is kept once in the set, so a file holding several member methods
			// contributes its module functions one time; files without a module add nothing.
			HashSet filesToAdd = new HashSet();

			if(DefaultModelRepository.getModelRepository().isCpp()){
				//functions of modules in files where member methods are defined
				//might potentially also be part of the Class
				ArrayList methods = element.getGroup("method group").getElements();
				for (Object o : methods) {
					if (o instanceof Method) {
						Method m = (Method) o;
						File methodFile = m.getLocation().getFile();
						if (!methodFile.equals(location)) {
							filesToAdd.add(methodFile);
						}
					}
				}

				Iterator iter = filesToAdd.iterator();
				while(iter.hasNext()){
					File f = (File) iter.next();
					if(f.hasModule()){
						group.addAll(f.getModule().getGroup("function group"));
					}
				}
			}
		}
		// For other elements, or a model that is not C++, the result holds only the methods of the
		// internal types.
		return group.getElements();

	}
}
