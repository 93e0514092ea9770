/*
 * Builds the internal data of a class: the regular attributes and accessor methods of its internal
 * types, plus, for a Class in a C++ model, the variables of the modules of other files where its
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

public class InternalData extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = -3016429802186853367L;

	public InternalData() {
		super("internal data", "", "class");
	}

	public ArrayList buildGroup(AbstractEntityInterface element) {
		GroupEntity group = (GroupEntity) element.getGroup("internal types");

		group = group
			.getGroup("regular attributes")
			.union(group.getGroup("accessor methods"));

		// The set keeps each file once, so a file holding several of the class's methods adds its
		// module variables once; for a class in a.h with methods in a.cpp and b.cpp it ends as
		// {a.cpp, b.cpp}.
		HashSet filesToAdd = new HashSet();

		if(element instanceof com.allenex.memoria.core.Class){
			File location = ((com.allenex.memoria.core.Class)element).getFile();

			if(DefaultModelRepository.getModelRepository().isCpp()){
				//if member methods are defined in another file than the Class itself,
				//any module variables of that file might potentially also be part
				//of the Class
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
						group.addAll(f.getModule().getGroup("variable group"));
					}
				}
			}
		}

		// Elements that are not a Class, and models that are not C++, get only the attributes and
		// accessors of the internal types.
		return group.getElements();
	}
}
