package com.allenex.metameta.abstractions.plugins.properties;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

/**
 * Computes a named property of the entities of its types. The result type names the kind of value
 * ("numerical", "string", "boolean", "entity"). A computer based on a group gives the size of the
 * entity's group of that builder's name.
 */
public class PropertyComputer extends AbstractPlugin {

	private static final long serialVersionUID = -7737616806512934839L;

	private final String resultEntityTypeName;

	private GroupBuilder basedOnGroup;

	public PropertyComputer(String name, String info, String entityTypeName, String resultEntityTypeName) {
		super(name, info, entityTypeName);
		this.resultEntityTypeName = resultEntityTypeName;
	}

	public PropertyComputer(String name, String info, String[] entityTypeNames, String resultEntityTypeName) {
		super(name, info, entityTypeNames);
		this.resultEntityTypeName = resultEntityTypeName;
	}

	/** The property becomes the number of elements the builder gives for the entity. */
	protected void basedOnGroup(GroupBuilder builder) {
		this.basedOnGroup = builder;
	}

	public String getResultEntityTypeName() {
		return resultEntityTypeName;
	}

	/** The value for the entity; null when this computer has no value for it. */
	public ResultEntity compute(AbstractEntityInterface entity) {
		if (basedOnGroup == null) return null;
		// the group of that name for the entity's type (e.g. "external operations accessing data"
		// of an attribute, or of a function, which is an accessor's callers)
		return new ResultEntity(entity.getGroup(basedOnGroup.getDescriptorObject().getName()).size());
	}
}
