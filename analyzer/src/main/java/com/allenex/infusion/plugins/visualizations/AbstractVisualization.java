package com.allenex.infusion.plugins.visualizations;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.abstractions.plugins.Descriptor;

import lrg.jMondrian.view.ViewRenderer;

/**
 * Infusions visualization plugins must extend AbstractVisualization.
 * renderFigure(AbstractEntityInterface) is the only method you have to
 * implement; it receives the current entity.
 */
public abstract class AbstractVisualization extends AbstractPlugin {

    /**
     * Describes Infusion visualization plugins, initialized with name, title and
     * a brief description.
     */
    public AbstractVisualization(final String name, final String title,
	    final String description) {
	super(name, title, description);
    }

    /**
     * Describes Infusion visualization plugins, initialized with the name,
     * title and a description represented as an array of strings.
     */
    public AbstractVisualization(final String name, final String title,
	    final String[] description) {
	// The array form is wrapped in a Descriptor before it reaches the superclass.
	super(new Descriptor(name, title, description));
    }

    /**
     * Invokes rendering of a figure for the given entity.
     */
    public void view(final AbstractEntityInterface entity) {
	// The renderer returned by renderFigure is discarded here; callers that need it must call
	// renderFigure directly.
	renderFigure(entity);
    }

    /**
     * Renders the figure the plugin will provide
     */
    abstract public ViewRenderer renderFigure(AbstractEntityInterface entity);
}
