/*
 * A composite link that runs a list of link actions as one. execute runs each action in list
 * order, and listeners added to the composite are registered on each contained action instead.
 * Rendering goes through IMultipleLinkVisitor when the visitor implements it.
 */
package com.allenex.infusion.gui.ui.browser.links.multiplelink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.List;

public class MultipleLink  extends LinkWithEntity
{

	
	private final List<AbstractLinkAction> actions;
	
	public MultipleLink(AbstractEntityInterface aei, List<AbstractLinkAction> actions)
	{
		super(aei);
		this.actions = actions;
	}

	@Override
	public void execute()
	{
		for(AbstractLinkAction action : actions)
			action.execute();
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IMultipleLinkVisitor))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IMultipleLinkVisitor)visitor).visit(this);
	}
	
	/**
	 * execute here notifies no listener itself, so listeners must sit on the inner actions to be
	 * called; actions added to the list after this call do not receive the listener.
	 */
	@Override
	public void addExecutionListener(ILinkExecutedListener listener) 
	{
		for(AbstractLinkAction action : actions)
			action.addExecutionListener(listener);
	}	
}
