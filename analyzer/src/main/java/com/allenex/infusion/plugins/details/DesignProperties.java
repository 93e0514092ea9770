/*
 * Builds a table of quality-concern deficits for an entity, each normalized per thousand lines of
 * TOTALLOC, and enlarges values well above the average. generateHTMLContent runs each concern
 * property through computeProperty and normalize, then averages the results into a baseline.
 * evaluate compares each value with that baseline. Whether Inheritance enters the baseline and
 * whether its row is shown are decided by separate model-repository checks.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the table of normalized deficit impacts per quality concern.
 */
public class DesignProperties extends AbstractContentProvider
{
	private static final long serialVersionUID = -1031376234367530965L;
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm";

	public DesignProperties()
	{
		super(DesignProperties.class.getSimpleName());
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface ent, ILinkVisitor linkVisitor)
	{
		// alpha comes from the plugin preference store and is 0.0 when unset; it feeds both the
		// procedural check and the C++ row check.
		double alpha = Activator.getDefault().getPreferenceStore().
			getDouble("qualityModelAlpha", 0.0);
		
		
		HTMLString ret = new HTMLString();
		double totalLOC =	ent.getNumericalPropertyAsDouble("TOTALLOC");
		double complexity = computeProperty("Complexity", ent, totalLOC);
		double encapsulation = computeProperty("Encapsulation", ent, totalLOC);
		double cohesion = computeProperty("Cohesion", ent, totalLOC);
		double coupling = computeProperty("Coupling", ent, totalLOC);
		double inheritance = 0.0;
		// Example: complexity 6, encapsulation 2, cohesion 3 and coupling 5 sum to 16. A
		// procedural model divides by 4, giving a baseline of 4.0; otherwise inheritance joins the
		// sum and the divisor becomes 5.
		double baseline = (complexity+encapsulation+cohesion+coupling);
		if (DefaultModelRepository.getModelRepository().isProcedural(alpha))
			baseline = baseline/4.0;
		else
		{
			inheritance = computeProperty("Inheritance", ent, totalLOC);
			baseline = (baseline+inheritance)/5.0;
		}
		List<HTMLString> row0 = createList(
				 new HTMLString("Quality Concern Name"),
				 new HTMLString("Deficit impact (normalized)"));
		List<List<HTMLString>> matrix = new ArrayList<List<HTMLString>>();
		matrix.add(createList(new HTMLString("Complexity").fontSize(3), evaluate(complexity, baseline)));
		matrix.add(createList(new HTMLString("Encapsulation").fontSize(3), evaluate(encapsulation, baseline)));
		matrix.add(createList(new HTMLString("Coupling").fontSize(3), evaluate(coupling, baseline)));
		matrix.add(createList(new HTMLString("Cohesion").fontSize(3), evaluate(cohesion, baseline)));
			// The Inheritance row is omitted for C, and for C++ only when alpha is exactly 1.0.
			if (DefaultModelRepository.getModelRepository().isC() ||
					(DefaultModelRepository.getModelRepository().isCpp() && alpha == 1.0))
			{ // skip inheritance
			}
			else
			{
				matrix.add(createList(new HTMLString("Inheritance").fontSize(3), evaluate(inheritance, baseline)));
			}
			ret = ret.stringsToTable(400, matrix, row0);
		return ret;
	}
	
	private double computeProperty(String propertyName, AbstractEntityInterface entity, double loc)
	{
		return normalize(entity.getNumericalPropertyAsDouble(propertyName), loc);
	}
	
	private double normalize(double value, double loc) 
	{
		double n = 0;
		// Zero lines of code give 0 rather than a division by zero; otherwise a deficit of 25 over
		// 5000 lines gives 25 / 5000 * 1000 = 5.0.
		if (loc == 0) 
			return 0;
		n = value / loc * 1000.0;
		return n;
	}
	
	private HTMLString evaluate(double num, double baseline) 
	{
		// Only values strictly above 120% of the baseline are enlarged. With a baseline of 4.0 the
		// cut is 4.8, so 5.0 gets font size 4 and 4.8 stays at 3.
		if( (baseline * 1.2) < num)
			return (new HTMLString(format(num))).fontSize(4);
		return (new HTMLString(format(num))).fontSize(3);
	}
	
	private String format(double value) 
	{
		return new DecimalFormat("#0.0").format(value);
	}

	private List<HTMLString> createList(HTMLString value1, HTMLString value2)
	{
		List<HTMLString> list = new ArrayList<HTMLString>();
		list.add(value1);
		list.add(value2);
		return list;
	}
}
