/*
 * Lifecycle of search highlighting on a renderer: set it up, draw the decorations, remove them.
 */
package com.allenex.infusion.handlers.search;

import lrg.jMondrian.view.ViewRenderer;

public interface IVisualizationFilter {
	public void initializeForRenderer(ViewRenderer renderer);

	public void applyOnRenderer(ViewRenderer renderer);

	public void removeDecoration(ViewRenderer renderer);
}
