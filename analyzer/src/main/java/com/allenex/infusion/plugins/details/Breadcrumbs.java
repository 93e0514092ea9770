/*
 * Builds an HTML breadcrumb trail for an entity. A system entity yields only its own icon and
 * link. Any other entity yields the system, subsystem, file and class it belongs to, each as an
 * icon plus link, joined by an HTML-escaped separator. The trail always ends with a newline.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Implements the bread crumb trail (path) leading down from the system the 
 * current entity is located on. 
 */
public class Breadcrumbs extends AbstractContentProvider
{
	private static final long serialVersionUID = -7140340607548765097L;

	/**
	 * Constructor.
	 */
	public Breadcrumbs()
	{
		super(Breadcrumbs.class.getSimpleName());
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
	{
		HTMLString ret = new HTMLString();
		HTMLString separator = new HTMLString("&#32;&#187;&#32;", true);
		
		if (aei.hasEntityType("system"))
		{
			// The cast assumes every entity of type system is an instance of the memoria System
			// class; any other implementation would throw ClassCastException here.
			com.allenex.memoria.core.System system = (com.allenex.memoria.core.System) aei;
			ret = ret.image(system);
			ret = ret.link(system, linkVisitor);
		}
		else 
		{ 
			// Each lookup may return null, and a missing level is left out. Crumbs are written as
			// system, subsystem, file, class whatever the lookup order, and each one after the
			// system is preceded by the separator.
			AbstractEntityInterface system = aei.belongsTo("system");
			AbstractEntityInterface file = aei.belongsTo("file");
			AbstractEntityInterface subSystem = aei.belongsTo("subsystem");
			AbstractEntityInterface clazz = aei.belongsTo("class");
			
			if (system != null) 
			{
				ret = ret.image(system);
				ret = ret.link(system, linkVisitor);
			}
			if (subSystem != null) 
			{
				ret = ret.append(separator);
				ret = ret.image(subSystem);
				ret = ret.link(subSystem, linkVisitor);
			}
			if (file != null)
			{
				ret = ret.append(separator);
				ret = ret.image(file);
				ret = ret.link(file, linkVisitor);
			}
			if (clazz != null)
			{
				ret = ret.append(separator);
				ret = ret.image(clazz);
				ret = ret.link(clazz, linkVisitor);
			}
		}
		ret = ret.newline();
		return ret;
	}
}
