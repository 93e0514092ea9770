package com.allenex.infusion.visualizations;

import java.util.ArrayList;
import java.util.List;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

/**
 * The default view of an operation ("Method Interaction": the operations calling it and those it
 * calls), of a file (the same for each operation defined in it) and of a data member ("Attribute
 * Usage": the operations accessing it). Related entities are drawn in their class or module.
 */
public class InteractionMap extends RelationMap {

	private static final long serialVersionUID = 1L;

	public InteractionMap() {
		this("Method Interaction", "method");
	}

	/** @param name "Method Interaction" or "Attribute Usage" */
	public InteractionMap(String name, String entityType) {
		super(name, name, entityType);
	}

	@Override
	protected AbstractEntityInterface container(AbstractEntityInterface entity) {
		return entity.hasEntityType("file") ? entity : capsuleOf(entity);
	}

	@Override
	protected List<AbstractEntityInterface> members(AbstractEntityInterface entity, AbstractEntityInterface container) {
		if (entity.hasEntityType("file"))
			return allMembers(entity);
		List<AbstractEntityInterface> one = new ArrayList<AbstractEntityInterface>();
		one.add(entity);
		return one;
	}

	@Override
	protected List<AbstractEntityInterface> sources(List<AbstractEntityInterface> members) {
		return members;
	}

	@Override
	protected String[] relations(AbstractEntityInterface member, boolean incoming) {
		if (isData(member))
			return incoming ? new String[] { "incoming accessing model operations" } : new String[0];
		return new String[] { incoming ? "incoming caller model operations" : "outgoing called model operations" };
	}
}
