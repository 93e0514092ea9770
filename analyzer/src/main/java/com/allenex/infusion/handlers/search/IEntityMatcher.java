/*
 * Predicate that decides whether one model entity counts as a search match.
 */
package com.allenex.infusion.handlers.search;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public interface IEntityMatcher {
	public boolean match(AbstractEntityInterface entity);
}
