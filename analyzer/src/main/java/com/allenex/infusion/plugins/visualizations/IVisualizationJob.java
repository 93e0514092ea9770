package com.allenex.infusion.plugins.visualizations;

import lrg.jMondrian.view.ViewRenderer;

/**
 * A job that builds a visualization: its renderer and the help that goes with it.
 */
public interface IVisualizationJob {

    ViewRenderer getRenderer();

    String getContextHelp();

    String getHelpPath();
}
