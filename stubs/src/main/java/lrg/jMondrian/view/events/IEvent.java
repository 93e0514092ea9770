// Stand-in for jMondrian's IEvent (visualisation renderer, not served by any registry); own code from this project's callers.
package lrg.jMondrian.view.events;

/**
 * Something that happened in a view, sent to its IViewListeners.
 */
public interface IEvent {
}
