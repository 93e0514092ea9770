/*
 * Event carrying an already computed collection of matching entities rather than a matcher; the
 * collection is kept by reference, not copied.
 */
package com.allenex.infusion.views.events;

import java.util.Collection;

import lrg.jMondrian.view.events.IEvent;

public class PrecomputedFilterChangedEvent implements IEvent {

	private Collection<Object> matchedEntities;

	public PrecomputedFilterChangedEvent(Collection<Object> matchedEntities) {
		this.matchedEntities = matchedEntities;
	}

	public Collection<Object> getMatchedEntities() {
		return matchedEntities;
	}

}
