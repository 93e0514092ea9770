/*
 * Contract for building visualizations by name. One method creates the visualization object. The
 * other creates a job that renders a named visualization of an entity into the given SWT composite
 * and Draw2D canvas.
 */
package com.allenex.infusion.visualizations.dsl.factory;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.plugins.visualizations.VisualizationJob;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Composite;

public interface IVisualizationFactory {

    public AbstractVisualizationWithProgressMonitor buildVisualizationWithProgressMonitor(String name);

    public VisualizationJob buildVisualizationJob(AbstractEntityInterface entity, String visualizationName, Composite composite, FigureCanvas viewer);
}
