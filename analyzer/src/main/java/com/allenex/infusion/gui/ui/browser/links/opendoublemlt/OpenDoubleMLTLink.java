/*
 * A link action that opens a two-sided view of groups joined by a relation in each direction. It
 * is built either from a single left and right GroupEntity or from left and right maps of named
 * groups. Constructors chain down to one base constructor per form, turn spaces in relation names
 * into underscores, and default the title to "Relational groups". execute picks the form at run
 * time: with both single groups set, each listener gets openDoubleMLTLinkExecuted, otherwise
 * openDoubleMLT with the two maps. descriptor and getInstanceAddress both derive from hashCode().
 */
package com.allenex.infusion.gui.ui.browser.links.opendoublemlt;

import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.ColorFilter;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.HashMap;

public class OpenDoubleMLTLink extends AbstractLinkAction
{
	/**
	 * Set only by the single-group constructors; null in the map form, which steers execute to the
	 * map branch.
	 */
	private GroupEntity left;
	private GroupEntity right;
	
	private final String relLeftToRigt;
	private final String relrightToLeft;
	private final String message;
	/**
	 * Set only by the map constructor; null in the single-group form.
	 */
	private HashMap<String,GroupEntity> leftHashMap;
	private HashMap<String,GroupEntity> rightHashMap;
	/**
	 * Defaults to "package" and "capsule" in the single-group form unless a list is given; the map
	 * form stores whatever is passed, with no default.
	 */
	private ArrayList<String> parents; 
	private final ColorFilter colorFilter;
	private String title; 

	public OpenDoubleMLTLink(
			GroupEntity left, 
			GroupEntity right,
			String leftToRightRel,
			String rightToLeftRel, 
			ColorFilter colorFilter, 
			String message) 
	{
		this(
				left, 
				right,
				leftToRightRel,
				rightToLeftRel, 
				colorFilter, 
				message,
				"Relational groups");
	}

	public OpenDoubleMLTLink(GroupEntity left, 
			GroupEntity right,
			String leftToRightRel,
			String rightToLeftRel, 
			ColorFilter colorFilter, 
			String message,
			ArrayList<String> parents) 
	{
		this(
				left, 
				right,
				leftToRightRel,
				rightToLeftRel, 
				colorFilter, 
				message,
				parents ,
				"Relational groups"); 
	}

	public OpenDoubleMLTLink(HashMap<String,GroupEntity> leftHashMap, 
			HashMap<String,GroupEntity> rightHashMap,
			String leftToRightRel,
			String rightToLeftRel, 
			ColorFilter colorFilter, 
			String message,
			ArrayList<String> parents) 
	{
		this(
				leftHashMap, 
				rightHashMap,
				leftToRightRel,
				rightToLeftRel, 
				colorFilter, 
				message,
				parents, 
				"Relational groups"); 
	}

	public OpenDoubleMLTLink(
			GroupEntity left, 
			GroupEntity right, 
			String leftToRightRel,
			String rightToLeftRel, 
			ColorFilter colorFilter, 
			String message,	
			String title)
	{
		super();
		this.left = left;
		this.right = right;
		this.colorFilter = colorFilter;
		this.title = title; 
		
		// For example "calls method" becomes "calls_method"; a null relation name throws
		// NullPointerException here.
		this.relLeftToRigt = leftToRightRel.replaceAll(" ", "_");
		this.relrightToLeft  =rightToLeftRel.replaceAll(" ", "_");
		this.message=message;
		
		// default parents when none are given
		ArrayList<String> parents = new ArrayList<String>();
		parents.add("package");
		parents.add("capsule"); 
		
		this.parents = parents;
	}

	/**
	 * Builds through the title constructor, which installs the default parents, then replaces them
	 * with the given list, which may be null.
	 */
	public OpenDoubleMLTLink(GroupEntity left, 
			GroupEntity right, 
			String leftToRightRel,
			String rightToLeftRel, 
			ColorFilter colorFilter, 
			String message,	ArrayList<String> parents, String title)
	{
		//use the one above
		this(
				left, 
				right, 
				leftToRightRel,
				rightToLeftRel, 
				colorFilter, 
				message,
				title);
		
		this.parents = parents;
		this.title = title; 
	}
	
	/**
	 * Map form: left and right stay null, so execute always calls openDoubleMLT for links built
	 * here.
	 */
	public OpenDoubleMLTLink(HashMap<String,GroupEntity> leftHashMap, HashMap<String,GroupEntity> rightHashMap, String leftToRightRel,
			String rightToLeftRel, ColorFilter colorFilter, String message,	ArrayList<String> parents, String title)
	{
		super();
		this.leftHashMap = leftHashMap;
		this.rightHashMap = rightHashMap;
		this.colorFilter = colorFilter;
		this.parents = parents;
		this.title = title; 
		
		this.relLeftToRigt = leftToRightRel.replaceAll(" ", "_");
		this.relrightToLeft  =rightToLeftRel.replaceAll(" ", "_");
		this.message=message;
	}
	/**
	 * Uses hashCode(), so descriptor and getInstanceAddress give the same number for one instance.
	 */
	public String descriptor()
	{
		return String.valueOf(hashCode());
	}

	@Override
	public void execute() 
	{
		// Both groups must be non-null; if only one was passed, execute takes the map branch and
		// listeners receive null maps.
		if(left!=null && right!=null)
		{
			for (ILinkExecutedListener listener : linkExecutedListeners)
			{
				listener.openDoubleMLTLinkExecuted(left, right, relLeftToRigt, relrightToLeft, colorFilter, message,parents, this.title);
			}
		}
		else
		{
			for (ILinkExecutedListener listener : linkExecutedListeners)
			{
				listener.openDoubleMLT(leftHashMap, rightHashMap, relLeftToRigt, relrightToLeft, colorFilter, message,parents, this.title);
			}
		}
	}
	
	protected Long getInstanceAddress()
	{
		// Stores the value in the inherited instanceAddress field on every call before returning
		// it.
		instanceAddress = (long) hashCode();
		return instanceAddress;
	}
	
	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IOpenDoubleMLTLinkVisitor))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IOpenDoubleMLTLinkVisitor)visitor).visit(this);

	}
	
}
