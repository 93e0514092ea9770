/*
 * Matches entities for which a named boolean condition holds; the base matcher first applies the
 * optional entity type restriction.
 */
package com.allenex.infusion.views.filter;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.EntityType;

public class BooleanPropertyGroupFilter extends AbstractEntityMatcher {

	private String property;

	public BooleanPropertyGroupFilter(final String property,
			final EntityType etype) {
		super(etype);
		this.property = property;
	}

	@Override
	protected boolean matchCondition(AbstractEntityInterface ae) {
		// An entity whose type defines no filtering rule of this name is rejected before
		// satisfiesCondition is ever asked.
		if (ae.getEntityType().findFilteringRule(property) == null) {
			return false;
		}
		return ae.satisfiesCondition(property);
	}

}
