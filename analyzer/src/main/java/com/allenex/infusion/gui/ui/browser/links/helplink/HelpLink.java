/*
 * A link action that carries a help file's full path and its bare file name. Executing it passes
 * only the bare name to each listener, and the full path is read through getHelpFileWithFullPath.
 * visitLink uses IHelpLinkVisitor when the visitor implements it.
 */
package com.allenex.infusion.gui.ui.browser.links.helplink;

import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class HelpLink  extends AbstractLinkAction
{
	String filenameOfHelpFile; 
	String filenameOnly ;
	public HelpLink(String filenameOfHelpFile, String filenameOnly)
	{
		super();
		this.filenameOfHelpFile = filenameOfHelpFile;
		this.filenameOnly  = filenameOnly ;
	}
	@Override
	public void execute() 
	{
		for (ILinkExecutedListener listener : linkExecutedListeners)
		{
			listener.executed(filenameOnly);
		}
	}


	/**
	 * Returns a fixed -1 for every help link, so instances are never told apart by address.
	 */
	public Long getInstanceAddress()
	{
		return -1L;
	}
	
	public String getHelpFileWithFullPath()
	{
		return filenameOfHelpFile;
	}	
	
	public String getFilenameOnly() 
	{
		return filenameOnly;
	}
	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IHelpLinkVisitor))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IHelpLinkVisitor)visitor).visit(this);

	}

	
	
}
