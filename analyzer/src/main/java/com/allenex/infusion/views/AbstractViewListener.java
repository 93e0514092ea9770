package com.allenex.infusion.views;

import lrg.jMondrian.view.IViewListener;

/**
 * Used to receive notification when something important within Jmondrian
 * happens.
 */
public abstract class AbstractViewListener implements IViewListener {

    /**
     * Set when events occurred are not supposed to be distributed any more
     */
    private boolean eventsSuspended = false;

    /**
     * Suspends all events being distributed...
     */
    public void suspendAll() {
	// Only records the flag; subclasses must check isSuspended before dispatching, since nothing
	// here blocks events.
	eventsSuspended = true;
    }

    /**
     * Reactivate events notifications
     */
    public void reset() {
	// Events raised while suspended are not replayed by this class.
	eventsSuspended = false;
    }

    /**
     * Checks whether the listener is suspended or not.
     * 
     * @return true if the status of this listener is suspended and false
     *         otherwise
     */
    public boolean isSuspended() {
	return eventsSuspended;
    }

}
