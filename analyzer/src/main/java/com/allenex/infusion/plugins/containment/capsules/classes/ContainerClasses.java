package com.allenex.infusion.plugins.containment.capsules.classes;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

/**
 * ContainerClasses is a Group Builder that accepts a Class and returns a list
 * containing all the Class's enclosing Classes. The list returned is composed
 * of Classes, beginning with the innermost enclosing Class and ending with the
 * outermost enclosing class.
 */
public class ContainerClasses extends GroupBuilder {
	/**
	 * UID required for Serializable superclass.
	 */
	private static final long serialVersionUID = 6770441786087954552L;

	public ContainerClasses() {
		super("container classes", "", "class");
	}

	/**
	 * Walks outward from the element's direct container, so the element itself is never listed.
	 * Non-class containers are passed through but not added. The walk ends at the first container
	 * whose type is named "file", so the result is ordered innermost to outermost.
	 */
	public ArrayList buildGroup(AbstractEntityInterface element) {
		AbstractEntityInterface container;
		ArrayList list = new ArrayList();

		container = element.container();
		while (! container.getEntityType().getName().equals("file")) {
			if (container.satisfiesCondition("is class")) {
				list.add(container);
			}
			container = container.container();
		}
		return list;
	}
}
