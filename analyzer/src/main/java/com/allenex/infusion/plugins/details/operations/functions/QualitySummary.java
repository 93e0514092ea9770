/*
 * Builds a function's quality summary as four consecutive HTML tables: complexity, encapsulation,
 * coupling and cohesion. Each table gets one column per rated aspect. A rating comes from
 * getAttentionLevel, which is given a metric name or entity group plus a high and a low bound.
 * That level then picks one of three display words. The encapsulation table's width and its second
 * column depend on whether the model repository counts as object-oriented or mixed for the
 * preference value alpha.
 */
package com.allenex.infusion.plugins.details.operations.functions;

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

/**
 * Displays the quality summary of a function.
 */
public class QualitySummary extends AbstractContentProvider {

	private static final long serialVersionUID = -6034735276948453444L;
	
	/**
	 * The view name is fixed when each instance is created, from the "show_qdi_numbers"
	 * customization flag. It is passed to every table this provider builds.
	 */
	private String viewName = PluginCustomizationManager.findBooleanProperty("show_qdi_numbers")? "aggregatedDesignFlaws" : "mixedFlawedEntities";
	/**
	 * Constructor.
	 */
	public QualitySummary() {
		super("QualitySummary", "function"); 
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString string = new HTMLString();		

		// Defaults to 0.0 when the preference is unset. It is only used to ask whether the model
		// is object-oriented or mixed.
		double alpha = Activator.getDefault().getPreferenceStore().getDouble("qualityModelAlpha", 0.0);
		
		// The width of 3 matches the three columns added below. Code length is rated from the LOC
		// metric. Its high bound is OUTLIER_FACTOR times the LOC_NOF_HIGH_C threshold, and its low
		// bound is the plain LOC_NOF_LOW_C threshold.
		QualityAttributeTable complexityTable = new QualityAttributeTable(aei, "Complexity", viewName, visitor, 3);
		complexityTable.addColumnReplaceText("code length", 
				complexityTable.getAttentionLevel(
						aei, 
						"LOC", 
						(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("LOC_NOF_HIGH_C")), 
						Threshold.getThreshold("LOC_NOF_LOW_C"), 
						(short) 0),
				new String[] {"long", "short", "average"}
		);
		
		complexityTable.addColumnReplaceText("code branching", 
				complexityTable.getAttentionLevel(
						aei, 
						"CYCLO", 
						(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("CYCLO_NOF_HIGH_C")), 
						Threshold.getThreshold("CYCLO_NOF_LOW_C"), 
						(short) 0), 
				new String[] {"heavy", "simple", "average"}
		);
		
		// Nesting uses the fixed DEEP and SHALLOW constants as bounds rather than looked-up
		// thresholds.
		complexityTable.addColumnReplaceText("code nesting", 
				complexityTable.getAttentionLevel(
						aei, 
						"MAXNESTING", 
						Threshold.DEEP, 
						Threshold.SHALLOW, 
						(short) 0), 
				new String[] {"deep", "shallow", "average"}
		);
		
		QualityAttributeTable encapsulationTable;		
		
		// The same test is repeated before the "call external accessors" column. The table is
		// sized at 2 exactly when that second column is added, and at 1 otherwise.
		if (DefaultModelRepository.
				getModelRepository().
					isObjectOrientedOrMixed(alpha))
			encapsulationTable = new QualityAttributeTable(aei, "Encapsulation", viewName, visitor, 2);
		else
			encapsulationTable = new QualityAttributeTable(aei, "Encapsulation", viewName, visitor, 1);

		GroupEntity group = aei.getGroup("external data accessed");
		
		// Only accessed attributes and variables are counted here, by uniting the two filtered
		// subsets. Methods in the same group are rated separately as external accessors.
		encapsulationTable.addColumnReplaceText("access external data", 
				encapsulationTable.getAttentionLevel(
						group.applyFilter("is attribute").union(group.applyFilter("is variable")), 
						Threshold.MANY+1, 
						Threshold.FEW-1,  
						(short) 1), 
				new String[] {"many", "several", "none"}
		);

		if (DefaultModelRepository.
				getModelRepository().
					isObjectOrientedOrMixed(alpha))
			encapsulationTable.addColumnReplaceText("call external accessors", 
					encapsulationTable.getAttentionLevel(
							group.applyFilter("is method"), 
							Threshold.MANY+1, 
							Threshold.FEW-1,  
							(short) 1), 
					new String[] {"many", "several", "none"}
			);
		
		QualityAttributeTable couplingTable = new QualityAttributeTable(aei, "Coupling", viewName, visitor, 4);
		// Outgoing and incoming intensity use OCIO_NOF_HIGH_C for both bounds. The high bound is
		// that threshold scaled by OUTLIER_FACTOR, and the low bound is the threshold itself.
		couplingTable.addColumnReplaceText("outgoing intensity", 
				couplingTable.getAttentionLevel(
						aei.getGroup("external operations called"),
						(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("OCIO_NOF_HIGH_C")), 
						Threshold.getThreshold("OCIO_NOF_HIGH_C"),
						(short) 1), 
				new String[] {"strong", "average", "weak"}
		);

		// Dispersion counts the containers of the called operations via ">>container". It is
		// bounded by twice SMemCap and by half of it.
		couplingTable.addColumnReplaceText("outgoing dispersion", 
				couplingTable.getAttentionLevel(
						aei.getGroup("external operations called>>container"),
						(2*Threshold.SMemCap), 
						(Threshold.SMemCap/2),  
						(short) 1), 
				new String[] {"very dispersed", "dispersed", "focused"}
		);		

		couplingTable.addColumnReplaceText("incoming intensity", 
				couplingTable.getAttentionLevel(
						aei.getGroup("external caller operations"), 
						(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("OCIO_NOF_HIGH_C")), 
						Threshold.getThreshold("OCIO_NOF_HIGH_C"), 
						(short) 1), 
				new String[] {"strong", "average", "weak"}
		);

		couplingTable.addColumnReplaceText("incoming dispersion ", 
				couplingTable.getAttentionLevel(
						aei.getGroup("external caller operations>>container"),
						(2*Threshold.SMemCap), 
						(Threshold.SMemCap/2),  
						(short) 1), 
				new String[] {"very dispersed", "dispersed", "focused"}
		);		
		
		// For cohesion, the bounds are passed as FEW-1 then MANY-1, with the final argument set to
		// 2. The word order "weak, average, tight" fits that reversed scale.
		QualityAttributeTable cohesionTable = new QualityAttributeTable(aei, "Cohesion", viewName, visitor, 2);
		
		cohesionTable.addColumnReplaceText("common data access", 
				cohesionTable.getAttentionLevel(
						aei.getGroup("internal data accessed"),
						Threshold.FEW-1,  
						Threshold.MANY-1,  
						(short) 2), 
				new String[] {"weak", "average", "tight"}
		);
		
		cohesionTable.addColumnReplaceText("common operation calls", 
				cohesionTable.getAttentionLevel(
						aei.getGroup("internal operations called"),
						Threshold.FEW-1,  
						Threshold.MANY-1,  
						(short) 2), 
				new String[] {"weak", "average", "tight"}
		);
			
		// The tables are appended in the fixed order complexity, encapsulation, coupling,
		// cohesion.
		return 	string.
				append(complexityTable.getTable()).
				append(encapsulationTable.getTable()).
				append(couplingTable.getTable()).
				append(cohesionTable.getTable());
				
		
	}	

}
