/*
 * Runs a named visualization of one entity as a background job. The constructor creates the
 * visualization, and run renders it with the monitor and passes the renderer to
 * displayVisualization. getRenderer returns null until run has stored a renderer, and the help
 * text comes from the visualization.
 */
package com.allenex.infusion.visualizations;

import com.allenex.infusion.plugins.visualizations.AbstractVisualizationWithProgressMonitor;
import com.allenex.infusion.plugins.visualizations.VisualizationJob;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Builds a visualization of an entity in the background, with its first skin, and shows it on a
 * canvas.
 */
public class MapJob extends VisualizationJob {

	private final AbstractEntityInterface entity;
	private final AbstractVisualizationWithProgressMonitor visualization;
	private final Composite composite;
	private final FigureCanvas canvas;
	private ViewRenderer renderer;

	public MapJob(AbstractEntityInterface entity, String visualizationName, Composite composite, FigureCanvas canvas) {
		super(visualizationName);
		this.entity = entity;
		// Visualizations.create throws IllegalArgumentException for an unknown name, so a bad name
		// fails when the job is built, not when it runs.
		this.visualization = Visualizations.create(visualizationName);
		this.composite = composite;
		this.canvas = canvas;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			renderer = visualization.createRendererForSkin(entity, null, entity, monitor);
		} catch (OperationCanceledException e) {
			return Status.CANCEL_STATUS;
		}
		// With no renderer there is nothing to show, so the job returns a warning and the canvas
		// is not touched.
		if (renderer == null)
			return new Status(IStatus.WARNING, "com.allenex.core", "Nothing to draw for " + entity.getName());
		displayVisualization(renderer, canvas, composite);
		return Status.OK_STATUS;
	}

	@Override
	public ViewRenderer getRenderer() {
		return renderer;
	}

	@Override
	public String getContextHelp() {
		return visualization.getContextHelp();
	}

	@Override
	public String getHelpPath() {
		return visualization.getHelpPath();
	}
}
