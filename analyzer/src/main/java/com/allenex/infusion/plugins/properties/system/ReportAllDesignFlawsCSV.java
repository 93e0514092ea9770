/*
 * Builds a CSV report of the design flaws found at or below an entity. QDIUtil gathers the flaw
 * groups recursively. Each group's elements are walked, and every named element with a subsystem
 * gets one line: subsystem, flaw rule and full name, after a fixed header.
 */
package com.allenex.infusion.plugins.properties.system;

import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.memoria.core.NamedModelElement;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Collection;
import java.util.Iterator;

public class ReportAllDesignFlawsCSV extends PropertyComputer
{

	public ReportAllDesignFlawsCSV()
	{
		super("Report All The Design Flaws to CSV", "Report All the design flaws", "system", "numerical");

	}

	private static final long serialVersionUID = 534450700136651992L;

	// A field holding a comma, a quote or a line break (such as a method's full name
	// "pkg.C.m(int, int)") is quoted with its quotes doubled; any other field is written as it is.
	private static String csvField(Object value)
	{
		// String.valueOf turns a null value into the text "null" instead of throwing.
		String text = String.valueOf(value);
		if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0)
			return text;
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei)
	{
 
		Collection qdis = QDIUtil.getAllFlawsForEntityRecursively(aei);

		String report = "Subsystem name, Design Flaw, Entity Name\n";

		for (Iterator i = qdis.iterator(); i.hasNext();)
		{
			QDIGroup group = (QDIGroup) i.next();
			GroupEntity realGroup = group.getGroup();

			for (int j = 0; j < realGroup.size(); j++)
			{
				AbstractEntityInterface entId = realGroup.getElementAt(j);
				// Elements that are not NamedModelElement are skipped, since a full name is
				// needed.
				if (entId instanceof NamedModelElement)
				{
					NamedModelElement ne = (NamedModelElement) entId;
					AbstractEntityInterface subsystem = entId.belongsTo("subsystem");
					// An element that is itself a subsystem is reported under its own name.
					if(ne.getEntityType().getName().equals("subsystem")) subsystem = entId;
					// Elements with no subsystem are left out of the report.
					if (subsystem != null)
						report += csvField(subsystem.getName()) + ", " + csvField(group.getRule()) + ", "
								+ csvField(ne.getFullName()) + "\n";
				}
			}
		}
		 
		return new ResultEntity(report);

	}

}
