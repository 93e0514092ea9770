/*
 * Combines two rules with a short-circuit OR. The outer applyFilter rejects a null entity before
 * either child is asked.
 */
package com.allenex.metameta.abstractions.plugins.filters.composed;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

/**
 * Holds when the first or the second rule holds.
 */
public class OrComposedFilteringRule extends FilteringRule {

	private static final long serialVersionUID = -6139712893462717552L;

	private FilteringRule firstFilter;

	private FilteringRule secondFilter;

	public OrComposedFilteringRule(FilteringRule firstFilter, FilteringRule secondFilter) {
		// Named "or" with the entity types of the first rule, or none when it is null. Replacing a
		// rule through the setters keeps the types set here.
		super(new Descriptor("or", firstFilter == null ? new String[0] : firstFilter.getEntityTypeNames()));
		this.firstFilter = firstFilter;
		this.secondFilter = secondFilter;
	}

	@Override
	protected boolean applyFilterImpl(AbstractEntityInterface entity) {
		// The second rule runs only when the first one fails.
		return firstFilter.applyFilter(entity) || secondFilter.applyFilter(entity);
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
