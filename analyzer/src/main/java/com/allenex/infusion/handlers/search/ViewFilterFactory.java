package com.allenex.infusion.handlers.search;

import com.allenex.infusion.views.VisualizationView;

import java.util.Collection;

public class ViewFilterFactory {

	/**
	 * Created on the first call to instance(). There is no locking around the check.
	 */
	private static ViewFilterFactory instance;

	private ViewFilterFactory() {
	}

	/**
	 * Singleton implementation
	 */
	public static ViewFilterFactory instance() {
		if (instance == null) {
			instance = new ViewFilterFactory();
		}
		return instance;
	}

	/**
	 * Builds a VisualizationFilter for the given entity Matcher
	 * 
	 * @param entityMatcher
	 *            to compute the view decorations
	 */
	public VisualizationFilter buildVisualizationFilter(IEntityMatcher entityMatcher, VisualizationView view) {
		// Every call returns a new filter; nothing is cached.
		return new VisualizationFilter(entityMatcher, view);
	}

	/**
	 * Builds a PrecomputedVisualizationFilter for the given entities
	 * 
	 * @param matchedEntities
	 *            collection of matched entities to decorate the view
	 */
	public PrecomputedVisualizationFilter buildPrecomputedVisualizationFilter(Collection<Object> matchedEntities) {
		return new PrecomputedVisualizationFilter(matchedEntities);
	}
}
