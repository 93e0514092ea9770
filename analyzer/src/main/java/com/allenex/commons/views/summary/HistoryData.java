/*
 * Immutable pairing of a location string with the entity it refers to, set once through the
 * constructor.
 */
package com.allenex.commons.views.summary;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public class HistoryData {
	private final AbstractEntityInterface entity;
	private final String location;

	public HistoryData(final String location, final AbstractEntityInterface entity) {
		super();
		this.location = location;
		this.entity = entity;
	}

	public AbstractEntityInterface getEntity() {
		return entity;
	}

	public String getLocation() {
		return location;
	}

}
