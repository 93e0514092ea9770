/*
 * Both builders go through Visualizations.create, so each request gets a new instance and an
 * unknown name throws IllegalArgumentException.
 */
package com.allenex.infusion.visualizations.dsl.factory;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.plugins.visualizations.VisualizationJob;
import com.allenex.infusion.visualizations.MapJob;
import com.allenex.infusion.visualizations.Visualizations;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The visualizations of the program, contributed to com.allenex.infusion.visualizations: a new
 * instance per request, by name (see Visualizations.create).
 */
public class VisualizationFactory implements IVisualizationFactory {

    public AbstractVisualizationWithProgressMonitor buildVisualizationWithProgressMonitor(String name) {
	return Visualizations.create(name);
    }

    public VisualizationJob buildVisualizationJob(AbstractEntityInterface entity, String visualizationName, Composite composite,
	    FigureCanvas viewer) {
	// The viewer canvas becomes the canvas the job draws on, and MapJob's constructor creates the
	// visualization itself.
	return new MapJob(entity, visualizationName, composite, viewer);
    }
}
