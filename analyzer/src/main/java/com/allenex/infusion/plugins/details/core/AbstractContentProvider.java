/*
 * Base for plugins that render HTML detail content. The constructors register a name with an empty
 * description and either one type, several types, or a default list of twelve entity kinds. Small
 * static helpers delegate to HTMLString. Two protected builders assemble titled sections from an
 * entity's groups: one for procedural coupling counts and one for contained-element counts, whose
 * rows depend on whether the model is procedural, whether it is Java, and the top element's kind.
 * Both builders share groupAsNumberWithLabels for their linked rows.
 */
package com.allenex.infusion.plugins.details.core;

import com.allenex.infusion.plugins.details.HTMLSummaryConstants;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.plugins.AbstractPlugin;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.html.IHTMLContentProvider;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

import java.text.DecimalFormat;

public abstract class AbstractContentProvider extends AbstractPlugin implements IHTMLContentProvider, HTMLSummaryConstants {

	private static final long serialVersionUID = 4975949093397729119L;

	public AbstractContentProvider(String name, String type) {
		super(name,"",type);
	}

	public AbstractContentProvider(String name, String[] types) {
		super(name,"",types);
	}

	public AbstractContentProvider(String name) {
		super(name,"",new String[] {"system","subsystem","package","module","file","class","method","function","variable","attribute","local variable","parameter"});
	}

	protected static HTMLString bold(HTMLString content) {
		return HTMLString.bold(content);
	}

	protected static HTMLString bold(String string) {
		return HTMLString.bold(string);
	}

	public static String metric(AbstractEntityInterface element, String propertyKey, int decimals) {
		return HTMLString.metric(element, propertyKey, decimals);
	}


	protected HTMLString summaryOfProceduralCoupling(String title, AbstractEntityInterface topElement, ILinkVisitor linkVisitor) {

		HTMLString result = new HTMLString(title).section();
		// "#.##" prints at most two decimals and drops trailing zeros, so 2.5 prints as "2.5" and
		// 3.0 as "3".
		DecimalFormat formatter = new DecimalFormat("#.##");

		GroupEntity fns = topElement.getGroup("function group");
		GroupEntity fanoutFiles = topElement.getGroup("fanout capsules");

		// Sums NOOC over the function group; the cast requires a Double, and the total is later
		// printed truncated to an int.
		double noc = ((Double)fns.getProperty("NOOC").aggregate("sum").getValue()).doubleValue();
		result = result.append(new HTMLString("Number of calls: " +(int)noc)).newline();	
		result = result.append(groupAsNumberWithLabels("Number of external modules used: ","",fanoutFiles,linkVisitor));
		// Guarded against division by zero; for example, 10 calls over 4 functions prints "2.5".
		if (fns.size()> 0) result = result.append("Average number of calls in function: " + formatter.format(noc/fns.size())).newline();
		// Also guarded on a zero count, and newlines(2) ends the section with a blank line; for
		// example, 10 calls over 3 files prints "3.33".
		if (fanoutFiles.size()> 0) result = result.append("Average number of external modules used: " + formatter.format(noc/fanoutFiles.size())).newlines(2);

		return result;	

	}

	/**
	 * A row is the title, the item in small text, a colon, a tab, then a link to the group with
	 * the title as its label and a trailing newline.
	 */
	protected HTMLString groupAsNumberWithLabels(String title, String item, GroupEntity group, ILinkVisitor linkVisitor) {
		return new HTMLString(title).append(HTMLString.small(item)).append(":").
		tab().link(group,linkVisitor,title).newline();		
	}


	protected HTMLString summaryOfContainedElements(String title, AbstractEntityInterface topElement, ILinkVisitor linkVisitor) {

		HTMLString result = new HTMLString(title).section();

		Activator activator = Activator.getDefault();
		// Defaults to 0.0 when unset, and this value decides the procedural branch below.
		double modelAlpha = activator.getPreferenceStore().getDouble("qualityModelAlpha", 0.0d);

		boolean isProcedural = DefaultModelRepository.getModelRepository().isProcedural(modelAlpha);
		boolean isJava = DefaultModelRepository.getModelRepository().isJava();

		// Operations and variables come from getGroup and keep only "is model" members, while
		// files, modules and subsystems come from contains and are made distinct.
		GroupEntity fns = topElement.getGroup("function group").union(topElement.getGroup("method group")).applyFilter("is model");
		GroupEntity vars = topElement.getGroup("variable group").union(topElement.getGroup("attribute group")).applyFilter("is model"); 		
		GroupEntity defTypes = topElement.getGroup("class group").applyFilter("is model"); 		
		GroupEntity files = topElement.contains("file group").distinct();
		GroupEntity modules = topElement.contains("module group").distinct();	
		GroupEntity subsystems = topElement.contains("subsystem group").distinct();

		if (isProcedural){
			DecimalFormat formatter = new DecimalFormat("#.##");
			// LOC is summed over functions and methods together, the same fns group that is listed
			// below.
			double totalLOC = ((Double)fns.getProperty("LOC").aggregate("sum").getValue()).doubleValue();

			result = result.append("LOC: " + ((int)totalLOC)).newline();

			result = result.append(groupAsNumberWithLabels("Operations","",fns,linkVisitor)).
			append(groupAsNumberWithLabels("Variables","",vars,linkVisitor)).
			append(groupAsNumberWithLabels("Structures","",defTypes,linkVisitor));
			// The Modules row appears only for a system or subsystem, and the Subsystems row only
			// for a system.
			if (topElement.getEntityType().getName().equals("system") || topElement.getEntityType().getName().equals("subsystem")) {
				result = result.append(groupAsNumberWithLabels("Modules","",modules,linkVisitor));								
			}
			if (topElement.getEntityType().getName().equals("system") ) {
				result = result.append(groupAsNumberWithLabels("Subsystems","",subsystems,linkVisitor));								
			}
			// CYCLO is summed over the contained "function group", which is a different group from
			// fns used for LOC.
			double CYCLO = ((Double)topElement.contains("function group").getProperty("CYCLO").aggregate("sum").getValue()).doubleValue();			
			result = result.append("CYCLO: " + ((int)CYCLO)).newline();
			// Skipped when LOC is 0; for example, CYCLO 50 over 200 lines prints "0.25".
			if (totalLOC != 0) {
				result = result.append("Average complexity per line of code: " + formatter.format(CYCLO/totalLOC)).newline();
			}
			// This last line for a system has no trailing newline.
			if (topElement.getEntityType().getName().equals("system") )
				result = result.
				append(bold("Total")).		
				append(" number of lines of code in the system: " + ((int)topElement.getNumericalPropertyAsDouble("TOTALLOC"))).
				append(" (including comments and whitespace)");			

		} else {
			// The non-procedural branch omits Classes for a Module, and lists Variables and Files
			// only for non-Java models, with Files also omitted for a Module or File.
			if (!( topElement instanceof Module)) {
				result = result.append(groupAsNumberWithLabels("Classes","",defTypes,linkVisitor));
			}
			result = result.append(groupAsNumberWithLabels("Operations","",fns,linkVisitor));
			if (!isJava) {
				result = result.append(groupAsNumberWithLabels("Variables","",vars,linkVisitor));
				if (!( topElement instanceof Module ) && !( topElement instanceof File )) { 
					result = result.append(groupAsNumberWithLabels("Files","",files,linkVisitor));
				}
			}
		}


		return result;	

	}

}
