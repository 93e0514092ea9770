/*
 * A link tied to an entity that stands for one area of an image map. Executing it does nothing,
 * and its coordinates are read back as text for rendering by an IImageMapLinkVisitor.
 */
package com.allenex.infusion.gui.ui.browser.links.imagemaplink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;

public class ImageMapLink extends LinkWithEntity
{
	private ArrayList<Integer> coordinates; 
	public ImageMapLink(AbstractEntityInterface aei, ArrayList<Integer> coordinates) 
	{
		super(aei);
		this.coordinates = coordinates; 
	}
	
	@Override
	public void execute() 
	{
		// image map links trigger no action
	}

	@Override
	protected HTMLString visitLink(ILinkVisitor visitor)
	{
		if(! (visitor instanceof IImageMapLinkVisitor))
		{
			return super.visitLink(visitor);
		}
		else
			return ((IImageMapLinkVisitor)visitor).visit(this);

	}
	
	/**
	 * Joins the first four entries with commas, for example [10, 20, 110, 60] gives
	 * "10,20,110,60"; a shorter list throws IndexOutOfBoundsException and extra entries are
	 * ignored.
	 */
	public String getCoordinates()
	{
		return coordinates.get(0)+","+coordinates.get(1)+","+coordinates.get(2)+","+coordinates.get(3);
		
	}

}
