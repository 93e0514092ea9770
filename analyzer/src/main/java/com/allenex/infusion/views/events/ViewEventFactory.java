/*
 * Singleton factory for view events: each create method wraps its arguments in a new event object,
 * so callers depend on one place rather than on each event constructor. The only state is the
 * lazily created factory instance. Every call returns a fresh event; none are cached or reused.
 */
package com.allenex.infusion.views.events;

import com.allenex.infusion.handlers.search.IEntityMatcher;
import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.views.VisualizationView;
import com.allenex.infusion.views.group.IEntityCounter;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.Collection;

import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.IViewListener;
import lrg.jMondrian.view.events.LeftClickEvent;

public class ViewEventFactory {
	private static ViewEventFactory factory;

	private ViewEventFactory() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the private
	 * constructor makes this the only way to obtain it.
	 */
	public static ViewEventFactory instance() {
		if (factory == null) {
			factory = new ViewEventFactory();
		}
		return factory;
	}

	/**
	 * LeftClickEvent comes from the jMondrian library; the entity and the clicked figure are
	 * handed to its constructor in that order.
	 */
	public LeftClickEvent createLeftClickEvent(AbstractEntityInterface ae,
			AbstractFigure figure) {
		return new LeftClickEvent(ae, figure);
	}

	public SelectionRemovedEvent createSelectionRemovedEvent() {
		return new SelectionRemovedEvent();
	}

	public FilterChangedEvent createFilterChangedEvent(IEntityMatcher matcher) {
		return new FilterChangedEvent(matcher);
	}

	/**
	 * The event stores the collection by reference, so later changes the caller makes to it are
	 * visible to whoever receives the event.
	 */
	public PrecomputedFilterChangedEvent createPrecomputedFilterChangedEvent(
			final Collection<Object> matchedEntities) {
		return new PrecomputedFilterChangedEvent(matchedEntities);
	}

	public FilterRemovedEvent createFilterRemovedEvent() {
		return new FilterRemovedEvent();
	}

	public SpotlightClosedEvent createSpotlightClosedEvent() {
		return new SpotlightClosedEvent();
	}

	public UpdateVisualizationEvent createUpdateVisualizationEvent(
			final AbstractVisualizationWithProgressMonitor visualization,
			final VisualizationView viewPart) {
		return new UpdateVisualizationEvent(visualization, viewPart);
	}

	public ListenerChangedEvent createListenerChangedEvent(IViewListener listener) {
		return new ListenerChangedEvent(listener);
	}

	/**
	 * Unlike the other events defined in this package, the result is an IMandatoryEvent.
	 */
	public UpdateLabelEvent createUpdateLabelEvent(IEntityCounter counter) {
		return new UpdateLabelEvent(counter);
	}
}
