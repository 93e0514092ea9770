/*
 * Negates one rule by calling its applyFilter, so the child's own null check and test run first.
 */
package com.allenex.metameta.abstractions.plugins.filters.composed;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Holds when the rule does not hold.
 */
public class NotComposedFilteringRule extends FilteringRule {

	private static final long serialVersionUID = 2468001763934021845L;

	private FilteringRule firstFilter;

	public NotComposedFilteringRule(FilteringRule firstFilter) {
		super(new Descriptor("not", firstFilter == null ? new String[0] : firstFilter.getEntityTypeNames()));
		this.firstFilter = firstFilter;
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface entity) {
		// Any false from the child becomes true. A property rule with an unknown property or
		// operator, or a missing value, therefore makes this rule hold.
		return !firstFilter.applyFilter(entity);
	}

	public FilteringRule getFirstFilter() {
		return firstFilter;
	}

	public void setFirstFilter(FilteringRule firstFilter) {
		this.firstFilter = firstFilter;
	}
}
