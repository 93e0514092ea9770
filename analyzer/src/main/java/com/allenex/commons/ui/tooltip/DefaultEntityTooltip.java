/*
 * Tooltip bound to one entity given at construction: getEntity ignores the event and always
 * returns that entity, and the message shown when there is no entity is empty.
 */
package com.allenex.commons.ui.tooltip;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.view.EntityToolTip;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class DefaultEntityTooltip extends EntityToolTip {
	private AbstractEntityInterface anEntity;

	public DefaultEntityTooltip(AbstractEntityInterface anEntity, Control parent) {
		super(parent);
		this.anEntity = anEntity;
	}

	protected AbstractEntityInterface getEntity(Event event) {
		return this.anEntity;
	}

	protected String messageIfNoEntity() {
		return "";
	}

}
