package com.allenex.metameta.abstractions.plugins.groups;

import java.util.ArrayList;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;

/**
 * Builds a named group of entities related to an entity of its types. A name "X group" is the
 * containment group of the X entities.
 */
public abstract class GroupBuilder extends AbstractPlugin {

	private static final long serialVersionUID = 2917063719432646385L;

	/** An empty list to return; the framework copies it into a group and never changes it. */
	@SuppressWarnings("rawtypes")
	protected final ArrayList emptyGroup = new ArrayList();

	public GroupBuilder(String name, String info, String entityTypeName) {
		super(name, info, entityTypeName);
	}

	public GroupBuilder(String name, String info, String[] entityTypeNames) {
		super(name, info, entityTypeNames);
	}

	/** The entities of the group of the given entity. */
	@SuppressWarnings("rawtypes")
	public abstract ArrayList buildGroup(AbstractEntityInterface entity);

	/** The test-code variant of the group; none unless a builder gives one. */
	@SuppressWarnings("rawtypes")
	public ArrayList buildTestGroup(AbstractEntityInterface entity) {
		return new ArrayList();
	}
}
