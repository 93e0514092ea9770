/*
 * Data-free event whose type alone signals that the spotlight closed.
 */
package com.allenex.infusion.views.events;

import lrg.jMondrian.view.events.IEvent;

public class SpotlightClosedEvent implements IEvent {
	public SpotlightClosedEvent() {
	}
}
