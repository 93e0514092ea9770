/*
 * Builds a table of three quality-attribute deficits for an entity, each normalized per thousand
 * lines of TOTALLOC, and enlarges any value above 1.2 times their average. computeProperty reads
 * each property and passes it through normalize. The baseline is the plain mean of the three
 * results, and evaluate compares each value with it.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the table of normalized deficit impacts per quality attribute.
 */
public class QualityAttributes extends AbstractContentProvider
{
	private static final long serialVersionUID = -1031376234367530965L;
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm";

	public QualityAttributes()
	{
		super(QualityAttributes.class.getSimpleName());
	}
	
	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface ent, ILinkVisitor linkVisitor)
	{
		
		HTMLString ret = new HTMLString();
		
		double totalLOC =	ent.getNumericalPropertyAsDouble("TOTALLOC");
		double changeability = computeProperty("Changeability", ent, totalLOC);
		double reusability = computeProperty("Reusability", ent, totalLOC);
		double understandability = computeProperty("Understandability", ent, totalLOC);
		// Example: changeability 3, reusability 6 and understandability 3 give a baseline of 4.0
		// and a cut of 4.8. Only reusability is shown at font size 5; the others stay at 4.
		double baseline = (changeability+reusability+understandability)/3.0;
	
		List<HTMLString> row0 = createList(
				 new HTMLString("Quality Attribute Name"),
				 new HTMLString("Deficit impact (normalized)"));
		List<List<HTMLString>> matrix = new ArrayList<List<HTMLString>>();
		// Rows are listed as Understandability, Changeability, Reusability, which is not the order
		// they are computed in.
		matrix.add(createList(new HTMLString("Understandability").fontSize(4), evaluate(understandability, baseline)));
		matrix.add(createList(new HTMLString("Changeability").fontSize(4), evaluate(changeability, baseline)));
		matrix.add(createList(new HTMLString("Reusability").fontSize(4), evaluate(reusability, baseline)));
		ret = ret.stringsToTable(400, matrix, row0);
		
		return ret;
	}

	private List<HTMLString> createList(HTMLString value1, HTMLString value2)
	{
		List<HTMLString> list = new ArrayList<HTMLString>();
		list.add(value1);
		list.add(value2);
		return list;
	}
	
	private double computeProperty(String propertyName, AbstractEntityInterface entity, double loc)
	{
		return normalize(entity.getNumericalPropertyAsDouble(propertyName), loc);
	}
	
	private double normalize(double value, double loc) 
	{
		double n = 0;
		// Zero lines of code make every value and the baseline 0, and since 0 is not above 0, all
		// rows keep font size 4.
		if (loc == 0) 
			return 0;
		n = value / loc * 1000.0;
		return n;
	}
	
	private HTMLString evaluate(double num, double baseline) 
	{
		if((baseline * 1.2) < num)
			return (new HTMLString(format(num))).fontSize(5);
		return (new HTMLString(format(num))).fontSize(4);
	}
	
	private String format(double value) 
	{
		return new DecimalFormat("#0.0").format(value);
	}

}
