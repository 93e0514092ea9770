package com.allenex.metameta.abstractions.plugins.tools;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * A tool that runs on an entity, such as an exporter of the model.
 */
public interface ImplementationEntityTool {

	void runEntityTool(AbstractEntityInterface rootEntity, Object args);
}
