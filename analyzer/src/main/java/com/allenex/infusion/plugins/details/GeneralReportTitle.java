/*
 * Builds the quality report heading: the fixed title at font size 6, then " of system " and the
 * given entity's name at size 5, followed by three line breaks before the report body.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Outputs the title of the quality report.
 */
public class GeneralReportTitle extends AbstractContentProvider
{

	private static final long serialVersionUID = 625531375347179939L;

	public GeneralReportTitle()
	{
		super(GeneralReportTitle.class.getSimpleName());
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface entity, ILinkVisitor linkVisitor)
	{
		HTMLString ret = new HTMLString("Quality Report").fontSize(6);
		ret = ret.append(" of system ");
		ret = ret.append(new HTMLString(entity.getName()).fontSize(5));
		ret = ret.newlines(3);
		return ret;
	}

}
