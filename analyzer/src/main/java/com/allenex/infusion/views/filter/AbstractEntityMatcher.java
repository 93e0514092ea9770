package com.allenex.infusion.views.filter;

import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;

/**
 * Generic filter for entities. The type parameter is optional.
 */
public abstract class AbstractEntityMatcher implements IEntityMatcher {

	/**
	 * When null, entities of every type reach matchCondition.
	 */
	private EntityType entityType;

	/**
	 * Constructor.
	 * 
	 * @param type
	 *            apply filter also on a specific entity type ; null is also
	 *            ok
	 */
	protected AbstractEntityMatcher(final EntityType type) {
		entityType = type;
	}

	/**
	 * The type check runs first, so subclasses only see entities of the configured type.
	 */
	@Override
	public boolean match(final AbstractEntityInterface ae) {
		// An entity of a different type never matches, whatever its other properties.
		if ((entityType != null) && !entityType.equals(ae.getEntityType())) {
			return false;
		}
		return matchCondition(ae);
	}

	/**
	 * Verifies if the given entity satisfies this particular matcher
	 * 
	 * @param ae
	 *            entity to match
	 * @return true if it matches, otherwise false
	 */
	protected abstract boolean matchCondition(AbstractEntityInterface ae);

}
