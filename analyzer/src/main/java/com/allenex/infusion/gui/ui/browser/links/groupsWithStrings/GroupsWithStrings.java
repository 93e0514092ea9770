/*
 * A link action that passes a map of named groups to each listener in linkExecutedListeners when
 * it runs. Along with the map it passes a color filter, status text, an optional parent list and a
 * reference entity. The shorter constructor leaves the parent list null. execute does nothing when
 * the map is empty. visitLink hands rendering to IGroupsWithStringsLinkVisitor when the visitor
 * implements it and otherwise falls back to the base class.
 */
package com.allenex.infusion.gui.ui.browser.links.groupsWithStrings;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupsWithStrings extends AbstractLinkAction
{
	protected HashMap<String, GroupEntity> referedGroup;
	protected String detailName;
	private final String statusText;
	/**
	 * Null when the four-argument constructor is used, and passed to listeners as is.
	 */
	private ArrayList<String> parents; 
	private final ColorFilter colorFilter; 
	private AbstractEntityInterface referenceEntity ;
	
	public GroupsWithStrings(
			HashMap<String, GroupEntity> referedGroup, 
			ColorFilter colorFilter, 
			String statusText,
			ArrayList<String> parents, 
			AbstractEntityInterface referenceEntity)
	{
		super();
		this.referedGroup = referedGroup;
		this.colorFilter = colorFilter;
		this.statusText = statusText;
		this.parents = parents; 
		this.referenceEntity = referenceEntity;
	}
	
	/**
	 * Leaves parents unset, so listeners receive a null parent list from execute.
	 */
	public GroupsWithStrings(
			HashMap<String, GroupEntity> referedGroup, 
			ColorFilter colorFilter, 
			String statusText,
			AbstractEntityInterface referenceEntity)
	{
		super();
		this.referedGroup = referedGroup;
		this.colorFilter = colorFilter;
		this.statusText = statusText;
		this.referenceEntity = referenceEntity;
	}	
	
	/**
	 * Based on the map's content hash code, so links over equal maps report the same address; the
	 * int is widened to long.
	 */
	protected Long getInstanceAddress() {
		return (long)referedGroup.hashCode();
	}

	@Override
	public void execute()
	{
		// An empty map produces no notification at all.
		if (referedGroup.size() == 0)
			return;
		for (ILinkExecutedListener listener : linkExecutedListeners)
		{
			listener.executed(referedGroup,
					colorFilter, statusText, this.parents, this.referenceEntity);
		}
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IGroupsWithStringsLinkVisitor))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IGroupsWithStringsLinkVisitor)visitor).visit(this);
	}
}
