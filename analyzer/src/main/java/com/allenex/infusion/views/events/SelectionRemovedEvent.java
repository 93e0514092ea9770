/*
 * Data-free event whose type alone signals that a selection was removed.
 */
package com.allenex.infusion.views.events;

import lrg.jMondrian.view.events.IEvent;

public class SelectionRemovedEvent implements IEvent {
	public SelectionRemovedEvent() {
	}
}
