/*
 * Builds an HTML quality summary for a module as four tables (complexity, encapsulation, coupling
 * and cohesion), appended to the result in that order. For each row, the matching
 * QualityAttributeTable computes an attention level. It does this either from a named metric on
 * the top element, or from a group or a value, compared against an upper and a lower threshold.
 * The row's text is then added from a three-label array. All four tables share the view name fixed
 * at construction. The model-alpha preference, read on each call, decides whether encapsulation
 * gets a third row for accessor calls.
 */
package com.allenex.infusion.plugins.details.capsules.modules;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.infusion.plugins.details.QualityAttributeTable;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;
import com.allenex.model.meta.activator.Activator;

public class QualitySummary extends AbstractContentProvider {


	private static final long serialVersionUID = -73597512577171349L;
	/**
	 * Chosen once in the constructor and never re-read, so changing the "show_qdi_numbers"
	 * property later does not affect an existing instance.
	 */
	private String viewName;

	public QualitySummary() {
		// Registers under the name "QualitySummary" for the single entity type "module".
		super("QualitySummary","module");
		viewName = PluginCustomizationManager.findBooleanProperty("show_qdi_numbers") ? "aggregatedDesignFlaws":"mixedFlawedEntities";
	
	}

	public HTMLString generateHTMLContent(AbstractEntityInterface topElement,
			ILinkVisitor linkVisitor)
	{


		HTMLString result = new HTMLString();

		// Adapt view items to modelAlpha
		Activator activator = Activator.getDefault();
		// Defaults to 0.0 when the preference is unset, and both isObjectOrientedOrMixed checks
		// below use this one value.
		double modelAlpha = activator.getPreferenceStore().getDouble("qualityModelAlpha", 0.0d);


		// The last argument equals the number of addColumnReplaceText calls made on this table
		// below, four here.
		QualityAttributeTable complexityTable = new QualityAttributeTable(topElement, "Complexity", viewName,linkVisitor, 4);

		int level;		

		// The upper bound is the NOF high threshold scaled by OUTLIER_FACTOR, and the lower bound
		// is that threshold itself.
		level = complexityTable.getAttentionLevel(topElement,"NOF", Threshold.getThreshold("NOF_NOMOD_HIGH_C")*Threshold.OUTLIER_FACTOR, Threshold.getThreshold("NOF_NOMOD_HIGH_C"),(short)0);
		complexityTable.addColumnReplaceText("functions", level, new String[] {"many","several","average"});

		level = complexityTable.getAttentionLevel(topElement,"NOV", 2.0*Threshold.SMemCap, Threshold.MANY,(short)0);
		complexityTable.addColumnReplaceText("variables", level, new String[] {"many","several","average"});

		level = complexityTable.getAttentionLevel(topElement,"AFW", Threshold.MANY,Threshold.FEW,(short)0);
		complexityTable.addColumnReplaceText("branching in functions", level, new String[] {"heavy","simple","average"});

		GroupEntity funs = topElement.getGroup("regular operations");		
		// Nesting is not a metric of topElement itself: it is the average of MAXNESTING over the
		// "regular operations" group, and the cast requires that aggregate to yield a Double.
		Double maxNesting = (Double)funs.getProperty("MAXNESTING").aggregate("avg").getValue();	
		level = complexityTable.getAttentionLevel(maxNesting, Threshold.DEEP+1.0 , Threshold.SHALLOW,(short)0);
		complexityTable.addColumnReplaceText("nesting in functions", level, new String[] {"deep","shallow","average"});
		//============================================================================
		QualityAttributeTable encapsulationTable;
		GroupEntity allVars;
		// Three columns for object-oriented or mixed models and two otherwise, because the
		// accessor row below is added under the same condition; the two must stay in step.
		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(modelAlpha)) {
			encapsulationTable = new QualityAttributeTable(topElement, "Encapsulation", viewName, linkVisitor, 3);
		}
		else {
			encapsulationTable = new QualityAttributeTable(topElement, "Encapsulation", viewName, linkVisitor, 2);
		}

		GroupEntity publicUnmodVars;
		allVars = topElement.contains("regular variables");
		// Keeps the regular variables that pass both filters, public and not constant, applied one
		// after the other.
		publicUnmodVars = allVars.applyFilter("is public").applyFilter("not is constant");		

		level = encapsulationTable.getAttentionLevel(publicUnmodVars, Threshold.MANY, Threshold.FEW,(short)1);
		encapsulationTable.addColumnReplaceText("global variables",level,new String[] {"many","several","none"});

		GroupEntity externalData = topElement.getGroup("external data accessed");

		// Attributes and variables among the accessed external data are merged into one group for
		// a single count.
		GroupEntity globals = externalData.applyFilter("is attribute").union(externalData.applyFilter("is variable"));
		level = encapsulationTable.getAttentionLevel(globals, Threshold.MANY, Threshold.FEW -1.0,(short)1);
		encapsulationTable.addColumnReplaceText("access external data",level,new String[] {"extensive","limited","none"});

		if (DefaultModelRepository.getModelRepository().isObjectOrientedOrMixed(modelAlpha)) 
		{
			GroupEntity accessors = externalData.applyFilter("is accessor");

			level = encapsulationTable.getAttentionLevel(accessors,Threshold.MANY, Threshold.FEW -1.0,(short)1);
			encapsulationTable.addColumnReplaceText("call external accessors",level,new String[] {"extensive","limited","none"});
		}

		// ============================================================================
		QualityAttributeTable couplingTable = new QualityAttributeTable(topElement, "Coupling", viewName, linkVisitor, 4);

		GroupEntity callees = topElement.getGroup("external operations called");
		// distinct makes each called operation count once, however many call sites reach it.
		GroupEntity calltargets = callees.distinct();
		// Each bound is a product of two thresholds: the per-function OCIO threshold times the
		// NOF-per-module threshold of the same level (high for the upper bound, average for the
		// lower).
		level = couplingTable.getAttentionLevel(calltargets, Threshold.getThreshold("OCIO_NOF_HIGH_C")*Threshold.getThreshold("NOF_NOMOD_HIGH_C"), Threshold.getThreshold("OCIO_NOF_AVG_C")*Threshold.getThreshold("NOF_NOMOD_AVG_C"),(short)1);
		couplingTable.addColumnReplaceText("outgoing intensity",level,new String[] {"strong","average","weak"});

		callees = topElement.getGroup("external operations called>>container");
		calltargets = callees.distinct();

		// Dispersion bounds are derived from SMemCap: twice it above and half of it below.
		level = couplingTable.getAttentionLevel(calltargets, 2.0*Threshold.SMemCap ,Threshold.SMemCap/2.0,(short)1);
		couplingTable.addColumnReplaceText("outgoing dispersion",level,new String[] {"very dispersed","dispersed","focused"});

		callees = topElement.getGroup("external caller operations");
		calltargets = callees;
		level = couplingTable.getAttentionLevel(calltargets,Threshold.getThreshold("OCIO_NOF_HIGH_C")*Threshold.getThreshold("NOF_NOMOD_HIGH_C"), Threshold.getThreshold("OCIO_NOF_AVG_C")*Threshold.getThreshold("NOF_NOMOD_AVG_C") ,(short)1);
		couplingTable.addColumnReplaceText("incoming intensity ",level,new String[] {"strong","average","weak"});

		callees = topElement.getGroup("external caller operations>>container");
		calltargets = callees.distinct();		
		level = couplingTable.getAttentionLevel(calltargets, 2.0*Threshold.SMemCap ,Threshold.SMemCap/2.0,(short)1);
		couplingTable.addColumnReplaceText("incoming dispersion ",level,new String[] { "very dispersed","dispersed","focused"});

		//============================================================================
		QualityAttributeTable cohesionTable = new QualityAttributeTable(topElement, "Cohesion", viewName, linkVisitor, 2);

		// Both cohesion rows are read as metrics on topElement with the same quarter and third
		// bounds and flag 2, unlike the 0 and 1 used in the other tables.
		level = cohesionTable.getAttentionLevel(topElement, "TMC", Threshold.ONE_QUARTER,Threshold.ONE_THIRD,(short)2);
		cohesionTable.addColumnReplaceText("common data access",level,new String[] {"weak","average","tight"});

		level = cohesionTable.getAttentionLevel(topElement, "LCC", Threshold.ONE_QUARTER,Threshold.ONE_THIRD,(short)2);
		cohesionTable.addColumnReplaceText("common function calls",level,new String[] {"weak","average","tight"});

		//============================================================================
		result = result.append(complexityTable.getTable())
		.append(encapsulationTable.getTable())
		.append(couplingTable.getTable())
		.append(cohesionTable.getTable());


		return result;

	}


}
