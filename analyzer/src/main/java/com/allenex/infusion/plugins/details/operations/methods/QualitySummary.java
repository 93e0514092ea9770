/*
 * Builds a method's quality summary as five HTML tables: complexity, encapsulation, coupling,
 * inheritance and cohesion. Most cells are rated by getAttentionLevel against threshold bounds,
 * and the resulting level picks one of three display words. Structural checks replace whole groups
 * of ratings with a fixed explanation. Abstract methods get "is abstract" for complexity, outgoing
 * coupling and cohesion. Inheritance cells read "single class", "root class" or "leaf class"
 * depending on where the owning class sits in the hierarchy.
 */
package com.allenex.infusion.plugins.details.operations.methods;

import com.allenex.commons.plugins.customization.PluginCustomizationManager;
import com.allenex.infusion.plugins.details.QualityAttributeTable;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.plugins.filters.Threshold;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class QualitySummary extends AbstractContentProvider {

	private static final long serialVersionUID = 1364554647646820737L;
	
	/**
	 * Chosen once per instance from the "show_qdi_numbers" flag. It is shared by all five tables.
	 */
	private String viewName = PluginCustomizationManager.findBooleanProperty("show_qdi_numbers")? "aggregatedDesignFlaws" : "mixedFlawedEntities";

	public QualitySummary() {
		super("QualitySummary", "method"); 
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		
		HTMLString string = new HTMLString();		
		
		// Complexity has three columns, and the coupling table below is sized at columns+1, which
		// is four.
		int columns = 3;
		
		QualityAttributeTable complexityTable = new QualityAttributeTable(aei, "Complexity", viewName, visitor, columns);
	
		// An abstract method has no body to measure. Each complexity column therefore gets fixed
		// text instead of a rating, keeping the table at its three columns.
		if (aei.satisfiesCondition("is abstract")) {
			complexityTable.addColumnReplaceText("lines of code", "is abstract");
			complexityTable.addColumnReplaceText("branching", "is abstract");
			complexityTable.addColumnReplaceText("nesting", "is abstract");
		} else {
			// These ratings use the per-method thresholds (LOC_NOM_*, CYCLO_NOM_*). The function
			// summary uses the per-function ones instead.
			complexityTable.addColumnReplaceText("code length", 
							complexityTable.getAttentionLevel(
									aei, 
									"LOC", 
									(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("LOC_NOM_HIGH")), 
									Threshold.getThreshold("LOC_NOM_LOW"), 
									(short) 0),
							new String[] {"long", "short", "average"}
					);
			
			complexityTable.addColumnReplaceText("code branching", 
							complexityTable.getAttentionLevel(
									aei, 
									"CYCLO", 
									(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("CYCLO_NOM_HIGH")), 
									Threshold.getThreshold("CYCLO_NOM_LOW"), 
									(short) 0), 
							new String[] {"heavy", "simple", "average"}
					);
			
			complexityTable.addColumnReplaceText("code nesting", 
							complexityTable.getAttentionLevel(
									aei, 
									"MAXNESTING", 
									Threshold.DEEP, 
									Threshold.SHALLOW, 
									(short) 0), 
							new String[] {"deep", "shallow", "average"}
					);
		}
		
		QualityAttributeTable encapsulationTable = new QualityAttributeTable(aei, "Encapsulation", viewName, visitor, 3);
		
		// 0 = setter, 1 = getter, 2 = no accessor
		int accessorKind;
		// Setter is checked before getter, so a method flagged as both is shown as "setter".
		if (aei.getBooleanProperty("is set accessor")) {
			accessorKind = 0;
		} else if (aei.
				getBooleanProperty("is get accessor")) {
				accessorKind = 1;
		} else {
			accessorKind = 2;
		}
		
		// accessorKind indexes the label array directly: 0 gives "setter", 1 gives "getter", 2
		// gives "not ".
		encapsulationTable.
			addColumnReplaceText("is accessor?", accessorKind, new String[] {"setter", "getter", "not "});

		GroupEntity group = aei.getGroup("external data accessed");
		
		encapsulationTable.addColumnReplaceText("access external data", 
						encapsulationTable.getAttentionLevel(
								group.applyFilter("is attribute").union(
									group.applyFilter("is variable")), 
								Threshold.MANY+1, 
								Threshold.FEW-1,  
								(short) 1), 
						new String[] {"many", "several", "none"}
				);

		// This fetches the "external data accessed" group again rather than reusing the local
		// group. It keeps only its methods, which are counted as external accessor calls.
		encapsulationTable.addColumnReplaceText("call external accessors", 
						encapsulationTable.getAttentionLevel(
								aei.getGroup("external data accessed").
									applyFilter("is method"), 
								Threshold.MANY+1, 
								Threshold.FEW-1,  
								(short) 1), 
						new String[] {"many", "several", "none"}
				);
		
		QualityAttributeTable couplingTable = new QualityAttributeTable(aei, "Coupling", viewName, visitor, columns+1);

		// Only outgoing coupling is suppressed for abstract methods. Incoming intensity and
		// dispersion below are always rated, because callers can still target an abstract method.
		if (aei.satisfiesCondition("is abstract")) {
			couplingTable.addColumnReplaceText("outgoing intensity", "is abstract");
			couplingTable.addColumnReplaceText("outgoing dispersion", "is abstract");			
		} else {
			couplingTable.addColumnReplaceText("outgoing intensity", 
					couplingTable.getAttentionLevel(
							aei.getGroup("external operations called"),
							(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("OCIO_NOM_HIGH")), 
							Threshold.getThreshold("OCIO_NOM_HIGH"), 
							(short) 1), 
					new String[] {"strong", "average", "weak"}
			);
		
			couplingTable.addColumnReplaceText("outgoing dispersion", 
					couplingTable.getAttentionLevel(
							aei.getGroup("external operations called>>container"),
							(2*Threshold.SMemCap), 
							(Threshold.SMemCap/2),  
							(short) 1), 
					new String[] {"very dispersed", "dispersed", "focused"}
			);
		}
		
		couplingTable.addColumnReplaceText("incoming intensity", 
				couplingTable.getAttentionLevel(
						aei.getGroup("external caller operations"), 
						(Threshold.OUTLIER_FACTOR*Threshold.getThreshold("OCIO_NOM_HIGH")), 
						Threshold.getThreshold("OCIO_NOM_HIGH"), 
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
		
		QualityAttributeTable inheritanceTable = new QualityAttributeTable(aei, "Inheritance", viewName, visitor, 4);

		// The method's class counts as standalone when intersecting the system's "standalone class
		// group" with that class leaves at least one entity.
		boolean singleClass = 
			(aei.
					belongsTo("system").
					getGroup("standalone class group").
					intersect((AbstractEntityInterface)aei.belongsTo("class")).size() > 0);		
	
		if (singleClass) {
			inheritanceTable.addColumnReplaceText("overrides method?", "single class");
			inheritanceTable.addColumnReplaceText("using base classes", "single class");
			inheritanceTable.addColumnReplaceText("methods overriding", "single class");
			inheritanceTable.addColumnReplaceText("used by derived classes", "single class");			
		} else {
			// A class with no base model classes is treated as a root. A class with no derived
			// classes is treated as a leaf. A class can be both at once.
			boolean rootClass = (aei.belongsTo("class").getGroup("base model classes").size() == 0);
			boolean leafClass = (aei.belongsTo("class").getGroup("derived classes").size() == 0);
		
			if (rootClass) {
				inheritanceTable.addColumnReplaceText("overrides method?", "root class");
				inheritanceTable.addColumnReplaceText("using base classes", "root class");	
			} else {
				// The index is 0 ("yes") when any base method is overridden, and 2 ("not ")
				// otherwise. Index 1 is never produced here.
				inheritanceTable.
					addColumnReplaceText("overridden methods", aei.
																getGroup("all base overridden methods").size() > 0? 0: 2,
																new String[] {"yes", "not ", "not "});
		
				// Base-class usage is rated from the BUR metric, bounded by ONE_THIRD and HALF.
				inheritanceTable.
					addColumnReplaceText("using base classes",
										 inheritanceTable.
										 		getAttentionLevel(aei, "BUR", Threshold.ONE_THIRD, Threshold.HALF, (short) 2),
										 new String[] {"marginal", "limited", "extensive"});					
			}	
			
			if (leafClass) {
				inheritanceTable.addColumnReplaceText("derived overriding", "leaf class");
				inheritanceTable.addColumnReplaceText("used by derived classes", "leaf class");		
			} else {
				GroupEntity derivedModelClasses = aei.belongsTo("class").getGroup("all derived model classes");
							
				// The double cast keeps the ratio fractional. For example, 3 overriding methods
				// across 4 derived classes gives 0.75. If that is below HALF the cell shows index
				// 0 ("marginal"); otherwise it shows 2 ("extensive"). Index 1 is never chosen.
				inheritanceTable.
					addColumnReplaceText("derived overriding", 
							((double) derivedModelClasses.
									getGroup("all derived overriding methods").size() / derivedModelClasses.size() < Threshold.HALF)? 0: 2,
							new String[] {"marginal", "limited", "extensive"});
				
				// Only protected methods get a usage rating, based on their hierarchy callers. Any
				// other method shows "not protected".
				if (aei.getBooleanProperty("is protected"))
					inheritanceTable.
						addColumnReplaceText("used by derived classes",
								 inheritanceTable.
								 	getAttentionLevel(aei.
								 			getGroup("hierarchy caller methods"), 
								 			Threshold.FEW-1, 
								 			Threshold.MANY-1, 
								 			(short) 2), 
								 new String[] {"marginal", "limited", "extensive"});
				else
					inheritanceTable.
						addColumnReplaceText("used by derived classes", "not protected");
			}
				
		}
					
		
		// Abstract methods again get fixed text in both cohesion columns. Otherwise the ratings
		// use the same reversed FEW-1/MANY-1 bounds as the function summary.
		QualityAttributeTable cohesionTable = new QualityAttributeTable(aei, "Cohesion", viewName, visitor, 2);

		if (aei.satisfiesCondition("is abstract")) {
			cohesionTable.addColumnReplaceText("common attribute access", "is abstract");
			cohesionTable.addColumnReplaceText("common method calls", "is abstract");			
		} else {
			cohesionTable.addColumnReplaceText("common attribute access", 
							cohesionTable.getAttentionLevel(
									aei.getGroup("internal data accessed"),
									Threshold.FEW-1,  
									Threshold.MANY-1,  
									(short) 2), 
							new String[] {"weak", "average", "tight"}
					);
			
			cohesionTable.addColumnReplaceText("common method calls", 
					cohesionTable.getAttentionLevel(
							aei.getGroup("internal operations called"),
							Threshold.FEW-1,  
							Threshold.MANY-1,  
							(short) 2), 
					new String[] {"weak", "average", "tight"}
			);
		}
			
		// Inheritance sits between coupling and cohesion. This order is the only difference in
		// layout from the function summary.
		return 	string.
				append(complexityTable.getTable()).
				append(encapsulationTable.getTable()).
				append(couplingTable.getTable()).
				append(inheritanceTable.getTable()).
				append(cohesionTable.getTable());
	}
}
