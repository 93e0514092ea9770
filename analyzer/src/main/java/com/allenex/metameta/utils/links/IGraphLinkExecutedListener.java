package com.allenex.metameta.utils.links;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * A graph view that shows the graph of an entity when a graph link is executed.
 */
public interface IGraphLinkExecutedListener {
	void refresh(AbstractEntityInterface entity);
}
