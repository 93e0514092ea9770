package com.allenex.infusion.views;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;

import lrg.jMondrian.view.IViewListener;

public interface ISpotlightView {

	/**
	 * Sets the string to be used for filter.
	 * 
	 * @param search
	 *            the string
	 * @param byName
	 *            <code>true</code> if filter is by name and <code>false</code>
	 *            otherwise.
	 */

	void setFilter(String search, boolean byName);

	/**
	 * Update the current filter values.
	 * 
	 * @param visContainer
	 *            visualization container
	 * @param keepingFilter
	 *            refresh the selection
	 */
	void updateFilter(AbstractVisualizationWithProgressMonitor visContainer,
			boolean keepingFilter);

	IViewListener getListener();

	/**
	 * Reports whether a filter is currently in effect.
	 */
	boolean hasFilterCondition();

	/**
	 * Clears any filter set through setFilter.
	 */
	void removeFilter();

	void resetFilterData(
			AbstractVisualizationWithProgressMonitor visualizationContainer);

	void setNotificationListener(IViewListener listener);

}
