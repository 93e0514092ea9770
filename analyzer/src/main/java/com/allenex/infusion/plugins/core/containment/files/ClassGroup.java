/*
 * Lists every class reachable inside a file, including classes nested in other classes, in methods
 * and in attributes. The search is depth-first. Each class is listed before its own nested types,
 * then the types found in its methods, then those in its attributes.
 */
package com.allenex.infusion.plugins.core.containment.files;

import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.TypeContainer;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ClassGroup extends GroupBuilder {

	private static final long serialVersionUID = -7241123411579418061L;

	public ClassGroup() {
		super("class group",
				"all contained classes of a file (this does include all nested classes)",
				"file");
	}

	public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
		return recursiveContainedClasses(groupedElement);
	}

	/**
	 * For example, a file holding class A, with nested class B and a method m that declares local
	 * class C, yields [A, B, C]. A is added first, recursion on A's types adds B, and recursion on
	 * m adds C.
	 */
	private ArrayList<Type> recursiveContainedClasses(AbstractEntityInterface groupedElement) {
		ArrayList files = new ArrayList();
		// The cast needs a TypeContainer, which the recursive calls on classes, methods and
		// attributes also rely on.
		TypeContainer modFile = (TypeContainer)groupedElement;
		
		for (Iterator iter = modFile.getContainedTypes().iterator(); iter.hasNext();) {
			Type element = (Type) iter.next();
			// Contained types that are not Class instances are skipped, and so are any classes
			// nested inside them.
			if (element instanceof com.allenex.memoria.core.Class) {
				files.add(element);
				DataAbstraction dc = (DataAbstraction)element;
				// The size checks only avoid recursive calls that would return nothing.
				if (dc.getContainedTypes().size() > 0) {
					files.addAll(recursiveContainedClasses(dc));
				}
				for (Iterator methods = dc.getMethodList().iterator(); methods.hasNext();) {
					Method m = (Method) methods.next();
					if (m.getContainedTypes().size() > 0) {
						files.addAll(recursiveContainedClasses(m));
					}
				}
				for (Iterator attrs = dc.getAttributeList().iterator(); attrs.hasNext();) {
					Attribute a = (Attribute)attrs.next();
					if (a.getContainedTypes().size() > 0) {
						files.addAll(recursiveContainedClasses(a));
					}
				}
			}
		}
		
		return files;
	}
	
}
