/*
 * Combines two rules with a short-circuit AND. The outer applyFilter has already rejected a null
 * entity, and each child then runs its own applyFilter and applyFilterImpl.
 */
package com.allenex.metameta.abstractions.plugins.filters.composed;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Holds when both the first and the second rule hold.
 */
public class AndComposedFilteringRule extends FilteringRule {

	private static final long serialVersionUID = 4403960925373426701L;

	private FilteringRule firstFilter;

	private FilteringRule secondFilter;

	public AndComposedFilteringRule(FilteringRule firstFilter, FilteringRule secondFilter) {
		// The descriptor is named "and" and takes its entity types from the first rule only, or
		// none when that rule is null. The setters do not update these types.
		super(new Descriptor("and", firstFilter == null ? new String[0] : firstFilter.getEntityTypeNames()));
		this.firstFilter = firstFilter;
		this.secondFilter = secondFilter;
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface entity) {
		// The second rule runs only when the first one holds.
		return firstFilter.applyFilter(entity) && secondFilter.applyFilter(entity);
	}

	public FilteringRule getFirstFilter() {
		return firstFilter;
	}

	public void setFirstFilter(FilteringRule firstFilter) {
		this.firstFilter = firstFilter;
	}

	public FilteringRule getSecondFilter() {
		return secondFilter;
	}

	public void setSecondFilter(FilteringRule secondFilter) {
		this.secondFilter = secondFilter;
	}
}
