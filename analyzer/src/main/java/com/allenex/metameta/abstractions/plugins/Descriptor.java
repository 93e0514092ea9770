package com.allenex.metameta.abstractions.plugins;

import java.io.Serializable;

/**
 * Name, description and entity types of a plugin. The entity type (or types) is always the last
 * argument; the description may carry a category in brackets, "Number of Methods [Complexity]".
 */
public class Descriptor implements Serializable {

	private static final long serialVersionUID = -3318404426004470569L;

	private final String name;

	private final String info;

	private final String[] entityTypeNames;

	public Descriptor(String name, String info, String[] entityTypeNames) {
		this.name = name;
		this.info = info == null ? "" : info;
		this.entityTypeNames = entityTypeNames == null ? new String[0] : entityTypeNames.clone();
	}

	public Descriptor(String name, String info, String entityTypeName) {
		this(name, info, new String[] { entityTypeName });
	}

	public Descriptor(String name, String entityTypeName) {
		this(name, "", new String[] { entityTypeName });
	}

	public Descriptor(String name, String[] entityTypeNames) {
		this(name, "", entityTypeNames);
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String[] getEntityTypeNames() {
		return entityTypeNames.clone();
	}

	@Override
	public String toString() {
		return name;
	}
}
