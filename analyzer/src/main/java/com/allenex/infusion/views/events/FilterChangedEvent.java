/*
 * Event carrying the IEntityMatcher of a changed filter; the matcher given to the constructor is
 * stored unchecked and returned by getEntityMatcher.
 */
package com.allenex.infusion.views.events;

import com.allenex.infusion.handlers.search.IEntityMatcher;

import lrg.jMondrian.view.events.IEvent;

public class FilterChangedEvent implements IEvent {

	private IEntityMatcher entityMatcher;

	public FilterChangedEvent(IEntityMatcher entityMatcher) {
		this.entityMatcher = entityMatcher;
	}

	public IEntityMatcher getEntityMatcher() {
		return entityMatcher;
	}

}
