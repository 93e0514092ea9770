/*
 * Lists every design-flaw group that QDIUtil reports for an entity. Each group gets its rule name
 * as a bold grey heading, then one line per flagged entity with the qualified name from
 * getFullName, then a horizontal rule.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Output a detailed report of all the entities flagged by design flaw instances.
 */
public class DetailedReport extends AbstractContentProvider
{

	private static final long serialVersionUID = 625531375347179939L;

	public DetailedReport()
	{
		super(DetailedReport.class.getSimpleName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor linkVisitor)
	{
		HTMLString ret = new HTMLString();

		Collection<QDIGroup> groups = QDIUtil.getAllFlawsForEntityRecursively(aei);
		for (QDIGroup group : groups)
		{
			ret = ret.append(HTMLString.bold(new HTMLString(group.getRule()).fontSize(4).fontColor("#5C5858")));
			ret = ret.newline();
			GroupEntity g = group.getGroup();

			for (int i = 0; i < g.size(); i++)
			{
				AbstractEntityInterface ent = g.getElementAt(i);
				ret = ret.append(getFullName(ent));
				ret = ret.newline();
			}
			// The rule closes each group, so an empty collection of groups yields an empty string.
			ret = ret.hline();
		}
		
		return ret;
	}

	/**
	 * Get the given entity's name prefixed by its enclosing subsystems, classes and modules.
	 * @param ent {@link AbstractEntityInterface} of the current construct.
	 * @return {@link String} of the entity. 
	 */
	private String getFullName(AbstractEntityInterface ent)
	{
		List<String> names = new ArrayList<String>();
		names.add("subsystem");
		names.add("class");
		names.add("module");

		String rtn = ent.getStringProperty("name");
		AbstractEntityInterface parent = ent.container();
		// Walks up the container chain until it reaches the top or a system entity, and the system
		// is never included. Only subsystem, class and module ancestors add a prefix. Example:
		// method run in class Worker in package util in subsystem core gives core, Worker, run
		// joined by the separator, with util skipped.
		while (parent != null && !parent.hasEntityType("system"))
		{
			if (names.contains(parent.getEntityType().getName()))
			{
				rtn = parent.getStringProperty("name") + " &#187; " + rtn;
			}
			parent = parent.container();
		}
		return rtn;
	}
}
