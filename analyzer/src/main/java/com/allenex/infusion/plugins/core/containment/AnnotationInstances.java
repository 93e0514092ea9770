/*
 * Returns the annotations of a class, method or attribute entity by asking the NamedModelElement
 * for its annotation list. Any other kind of entity yields a new empty list.
 */
package com.allenex.infusion.plugins.core.containment;

import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class AnnotationInstances extends GroupBuilder {

	private static final long serialVersionUID = -1256691527054969467L;

	public AnnotationInstances() {
		super("annotation instances", "Annotation instances for an entity", 
				new String[] {"class", "method", "attribute"});
	}

	@Override
	public ArrayList buildGroup(AbstractEntityInterface entity) {
		if (entity instanceof NamedModelElement) {
			// The element's annotation list is returned directly, without being wrapped in a new
			// list here.
			return ((NamedModelElement) entity).getAnnotations();
		}
		return new ArrayList();
	}

}
