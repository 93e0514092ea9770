package com.allenex.infusion.views.events;

import lrg.jMondrian.view.events.IEvent;

/**
 * Base interface for events that need to be processed immediately and not
 * allowed to wait for a future break whenever they occur
 */
public interface IMandatoryEvent extends IEvent {

}
