/*
 * Background Eclipse job whose job family is its own name, so jobs can be looked up or cancelled
 * by that name. Subclasses produce the renderer off the UI thread in run. They then call
 * displayVisualization, which queues the drawing onto the UI thread.
 */
package com.allenex.infusion.plugins.visualizations;

import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class VisualizationJob extends Job implements
	IVisualizationJob {
    private final String name;

    public VisualizationJob(final String name) {
	super(name);
	this.name = name;
    }

    public boolean belongsTo(final Object family) {
	// A job belongs to a family only when the family object equals the name given at construction.
	return name.equals(family);
    }

    abstract protected IStatus run(IProgressMonitor monitor);

    public abstract ViewRenderer getRenderer();

    public abstract String getContextHelp();

    public abstract String getHelpPath();

    protected void displayVisualization(final ViewRenderer r,
	    final FigureCanvas canvas, final Composite parent) {
	final ViewRenderer renderer = r;
	// Runs asynchronously on the UI thread because widgets cannot be touched from the job's worker
	// thread.
	Display.getDefault().asyncExec(new Runnable() {
	    public void run() {
		renderer.initialize(canvas, null, false);
		// The figure is fitted to the canvas's current size before the canvas becomes visible, and
		// only then is the shell that contains the parent opened.
		renderer.fitToArea(new Dimension(canvas.getSize()), true);
		canvas.setVisible(true);
		parent.getParent().getShell().open();
	    }
	});
    }

}
