package com.allenex.commons.metamodel;

import com.allenex.memoria.core.ModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;

/**
 * The address of an entity: the Long under which it can be found again. For a model element it
 * is its element ID, the key of DefaultModelRepository.getModelElement(Long) and of the model
 * builder's addressMap; for a group it is the group ID. The system is also reachable under the
 * root address, which no element ID takes (they are not negative).
 */
public class Address {

	private static final Long ROOT = Long.valueOf(-1L);

	/**
	 * The entity's address, or null for an entity that is neither a model element nor a group.
	 */
	public static Long buildFor(AbstractEntityInterface entity) {
		if (entity instanceof ModelElement)
			return ((ModelElement) entity).getElementID();
		if (entity instanceof GroupEntity)
			return ((GroupEntity) entity).getGroupID();
		return null;
	}

	public static Long buildForRoot() {
		return ROOT;
	}
}
