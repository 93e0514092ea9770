/*
 * Data-free event whose type alone signals that a filter was removed.
 */
package com.allenex.infusion.views.events;

import lrg.jMondrian.view.events.IEvent;

public class FilterRemovedEvent implements IEvent {
	public FilterRemovedEvent() {
	}
}
