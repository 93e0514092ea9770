/*
 * Abstract base for visualization plugins that build jMondrian renderers for an entity under a
 * named skin, optionally reporting to an Eclipse progress monitor. It also keeps a per-instance
 * string-keyed map where callers can attach arbitrary data. Subclasses supply the renderer
 * factories, the selection queries, help paths and disposal. During long builds they call
 * progressDone, which both records progress and aborts by exception when the user cancels.
 */
package com.allenex.infusion.plugins.visualizations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lrg.jMondrian.commands.AbstractCommand;
import lrg.jMondrian.figures.AbstractFigure;
import lrg.jMondrian.view.ViewRenderer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public abstract class AbstractVisualizationWithProgressMonitor extends
	AbstractPlugin {
    private static final long serialVersionUID = -2372434410240249024L;
    /**
     * Holds this visualization's attached data. It is created together with the instance and
     * shared by addData and getData.
     */
    private Map<String, Object> data = new HashMap<String, Object>();

    public AbstractVisualizationWithProgressMonitor(final String name,
	    final String title, final String description) {
	super(name, title, description);
    }

    /**
     * Add a data item to a dictionary that will be associated with this
     * visualization
     * 
     * @param key
     *            the key
     * @param value
     *            the data object
     */
    public void addData(final String key, final Object value) {
	// Storing under a key that already exists replaces the earlier value.
	data.put(key, value);
    }

    /**
     * Get a data object associated with a key and added to the current
     * visualization.
     * 
     * @param key
     *            the key
     * @return the data object
     */
    public Object getData(final String key) {
	// Returns null for a key that was never added.
	return data.get(key);
    }

    public abstract ArrayList<AbstractCommand<ViewRenderer>> getSkinComands();

    public abstract String getName();

    public abstract String getTitle();

    public abstract String getCurrentGeneralSkinName();

    public abstract ViewRenderer createRendererForSkin(
	    AbstractEntityInterface entity, String skinName,
	    AbstractEntityInterface parentEntity);

    /**
     * The monitor-aware variant may throw OperationCanceledException; in this class progressDone
     * is where that exception is raised.
     */
    public abstract ViewRenderer createRendererForSkin(
	    AbstractEntityInterface entity, String skinName,
	    AbstractEntityInterface parentEntity, IProgressMonitor monitor)
	    throws OperationCanceledException;

    public abstract ViewRenderer createRendererForModelFigure(
	    AbstractFigure modelFigure, AbstractEntityInterface parentEntity);

    public abstract ViewRenderer removeSelection();

    public abstract ViewRenderer getCurrentRenderer();

    public abstract AbstractEntityInterface getMainEntity();

    public abstract AbstractFigure getSelectedFigure();

    public abstract Object getSelectedEntity();

    public abstract boolean isSelectable(AbstractFigure selectedFigure);

    public abstract String getHelpPath();

    public abstract String getContextHelp();

    public abstract void dispose();

    /**
     * The msec value is passed straight to the monitor as units of work, so it must match the
     * units given to the monitor's beginTask.
     */
    protected void progressDone(final IProgressMonitor monitor, final int msec) {
	monitor.worked(msec);
	// Cancellation is checked only after the work is recorded, so a cancelled build stops at the
	// next progressDone call rather than immediately.
	if (monitor.isCanceled()) {
	    throw new OperationCanceledException();
	}
    }

}
