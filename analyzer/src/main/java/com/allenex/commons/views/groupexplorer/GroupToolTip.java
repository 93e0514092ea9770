/*
 * Provides a tooltip bound to one entity fixed at construction: whatever mouse event arrives, the
 * same entity is reported, and an empty message is used when there is none.
 */
package com.allenex.commons.views.groupexplorer;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import lrg.jMondrian.view.EntityToolTip;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class GroupToolTip extends EntityToolTip
{

	private final AbstractEntityInterface entity;

	public GroupToolTip(AbstractEntityInterface entity, Control fromParent)
	{
		super(fromParent);
		this.entity = entity;
	}

	@Override
	protected AbstractEntityInterface getEntity(Event event)
	{		
		return entity;
	}

	@Override
	protected String messageIfNoEntity()
	{
		return "";
	}

}
