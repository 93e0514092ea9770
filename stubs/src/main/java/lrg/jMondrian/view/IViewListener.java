// Stand-in for jMondrian's IViewListener (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view;

import lrg.jMondrian.view.events.IEvent;

/**
 * Receives the events of a view. While suspended, a listener ignores what it receives.
 */
public interface IViewListener {

	void eventOccured(IEvent event);

	void suspendAll();

	void reset();
}
