/*
 * Event carrying a jMondrian view listener; the reference given to the constructor is kept as is
 * and returned by getListener.
 */
package com.allenex.infusion.views.events;

import lrg.jMondrian.view.IViewListener;
import lrg.jMondrian.view.events.IEvent;

public class ListenerChangedEvent implements IEvent {

	private IViewListener listener;

	public ListenerChangedEvent(IViewListener listener) {
		this.listener = listener;
	}

	public IViewListener getListener() {
		return listener;
	}

}
